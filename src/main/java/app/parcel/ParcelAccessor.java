/*
 * Base for field-based parcel access. The int and Parcelable helpers cast to BufferParcelAccessor,
 * so they work only with that subclass.
 */
package app.parcel;

import android.os.Parcelable;

public abstract class ParcelAccessor {

    // Looks up the generated "<Name>Parcelizer" class next to the given type
    public static Class loadParcelizer(Class<? extends Parcelizable> type) throws ClassNotFoundException {
        // For example, com.x.Foo maps to com.x.FooParcelizer, loaded through Foo's class loader
        // without running its static initializer.
        return Class.forName(
                String.format("%s.%sParcelizer", type.getPackage().getName(), type.getSimpleName()),
                false, type.getClassLoader());
    }

    public abstract void openField(int fieldId);

    public abstract boolean hasField(int fieldId);

    public abstract void closeField();

    public void flush() {

    }

    public abstract String readString();

    public abstract ParcelAccessor createSubParcel();

    public int readIntField(int defValue, int fieldId) {
        if(!hasField(fieldId))
            return defValue;

        return ((BufferParcelAccessor) this).parcel.readInt();
    }

    public <T extends Parcelable> T readParcelable(T defVal, int fieldId) {
        if(!hasField(fieldId))
            return defVal;

        //noinspection unchecked
        return ((BufferParcelAccessor) this).parcel.readParcelable(BufferParcelAccessor.class.getClassLoader());
    }

    public void writeIntField(int val, int fieldId) {
        // The field stays open until the next openField or closeField writes its length.
        openField(fieldId);
        ((BufferParcelAccessor) this).parcel.writeInt(val);
    }
}
