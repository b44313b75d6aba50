/*
 * Reads and writes tagged fields in a shared Parcel, each stored as a length int, a field id int,
 * then the payload. Writing opens a field with a zero length that closeField patches once the
 * payload is written. Reading scans forward from readOffset, jumping by each stored length, and
 * leaves the parcel at the payload. Sub-accessors share the Parcel but cover a nested range.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

public class BufferParcelAccessor extends ParcelAccessor {

    public final Parcel parcel;
    public final int startPosition, endPosition;
    /**
     * Maps a field id to the position of its length int, so closeField knows where to patch.
     */
    public final SparseIntArray positions = new SparseIntArray();
    public final String indent;
    public int currentField = -1;
    public int readOffset = 0;

    public BufferParcelAccessor(Parcel parcel, int startPosition, int endPosition, String indent) {
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readOffset = this.startPosition;
        this.indent = indent;
    }

    @Override
    public void openField(int fieldId) {
        // Commit and close opened fields
        closeField();

        currentField = fieldId;
        positions.put(fieldId, parcel.dataPosition());

        // placeholder for the field length, patched in closeField
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }

    @Override
    public boolean hasField(int fieldId) {
        int pos = findField(fieldId);

        if(pos == -1)
            return false;

        parcel.setDataPosition(pos);

        return true;
    }

    /**
     * Example: field 5 holding one int, written at position p, has length 12; reading it moves
     * readOffset to p+12 and returns p+8, the payload. The scan only moves forward, so fields must
     * be looked up in write order.
     */
    private int findField(int fieldId) {
        while(readOffset < endPosition) {
            // position to next element by following the read count
            parcel.setDataPosition(readOffset);
            int len = parcel.readInt();
            int fld = parcel.readInt();

            // advance to next element
            readOffset += len;

            // found requested field id?
            if(fld == fieldId) {
                // found, continue reading from here
                return parcel.dataPosition();
            }
        }

        // end of sublist reached
        return -1;
    }

    @Override
    public void closeField() {
        if(currentField < 0)
            return;

        // The length counts from the length int itself to the current end, matching the readOffset
        // += len step in findField.
        int p = positions.get(currentField);
        int o = parcel.dataPosition();

        parcel.setDataPosition(p);
        parcel.writeInt(o - p);
        parcel.setDataPosition(o);
    }

    @Override
    public ParcelAccessor createSubParcel() {
        // Before any field is read, the sub-accessor spans to the parent's end; afterwards it ends
        // at readOffset, the end of the field just found.
        return new BufferParcelAccessor(parcel, parcel.dataPosition(),
                readOffset == startPosition ? endPosition : readOffset, indent + "  ");
    }
    @Override
    public String readString() {return parcel.readString();}
}
