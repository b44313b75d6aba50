package app.parcel;

/**
 * Marks a type whose "<Name>Parcelizer" ParcelAccessor.loadParcelizer looks up.
 */
public interface Parcelizable {
}
