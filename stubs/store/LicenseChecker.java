package store;

/**
 * Stand-in for the store's licence server: it cannot be reached here, so every check is refused.
 */
public class LicenseChecker {

    public interface Callback {
        void allow();

        void dontAllow(String reason);

        void applicationError(int errorCode);
    }

    public void checkAccess(Callback callback) {
        callback.dontAllow("not licensed");
    }
}
