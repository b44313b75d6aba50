/*
 * Checks BufferParcelAccessor's field layout in a Parcel. written() stores two int fields and one
 * opened field that holds a string, then wraps the same parcel in a second accessor that ends at
 * the position where writing stopped. The tests read fields back by id, show that reading only
 * moves forward, and check that ParcelAccessor.loadParcelizer maps Sample to SampleParcelizer.
 */
package app.parcel;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelAccessorTest {

    static BufferParcelAccessor written() {
        Parcel parcel = Parcel.obtain();
        BufferParcelAccessor writer = new BufferParcelAccessor(parcel, 0, 0, "");
        writer.writeIntField(7, 1);
        writer.writeIntField(9, 2);
        writer.openField(3);
        // The string goes straight into the parcel between openField and closeField and so forms
        // the body of field 3.
        parcel.writeString("name");
        writer.closeField();
        return new BufferParcelAccessor(parcel, 0, parcel.dataPosition(), "");
    }

    @Test
    public void fieldsReadBackById() {
        BufferParcelAccessor reader = written();
        assertEquals(7, reader.readIntField(-1, 1));
        assertEquals(9, reader.readIntField(-1, 2));
        assertTrue(reader.hasField(3));
        assertEquals("name", reader.readString());
        // The first argument is what comes back when no field has the id: id 4 was never written,
        // so -1 is returned.
        assertEquals(-1, reader.readIntField(-1, 4));
    }

    @Test
    public void readingScansForwardOnly() {
        BufferParcelAccessor reader = written();
        assertEquals(9, reader.readIntField(-1, 2));
        // Once id 2 has been read, id 1 lies behind the read position and is not found, so the
        // default -1 comes back.
        assertEquals(-1, reader.readIntField(-1, 1));
    }

    @Test
    public void loadParcelizerFindsNamedClass() throws Exception {
        assertEquals(SampleParcelizer.class, ParcelAccessor.loadParcelizer(Sample.class));
    }
}

/**
 * Implements Parcelizable so that loadParcelizer looks up the class named SampleParcelizer in the
 * same package.
 */
class Sample implements Parcelizable {
}

class SampleParcelizer {
}
