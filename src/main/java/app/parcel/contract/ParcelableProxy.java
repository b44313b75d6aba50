/*
 * Empty marker interface with a type parameter D and no methods.
 */
package app.parcel.contract;

public interface ParcelableProxy<D> {
}
