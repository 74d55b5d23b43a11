package stubserver;

/**
 * A failed call: answered as {"errorcode": code, "errormsg": message} with HTTP 200, as the
 * client's envelope parser expects.
 */
public class ApiError extends Exception {
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** The session is gone (logged out or replaced): the client treats it as kicked out. */
    public static ApiError kickedOut() {
        return new ApiError("ERR_1009", "Your session has ended, please log in again");
    }

    public static ApiError notLoggedIn() {
        return new ApiError("ERR_1001", "Please log in first");
    }

    public static ApiError blocked() {
        return new ApiError("ERR_9999", "This account is blocked");
    }

    public static ApiError notEnoughCoins() {
        return new ApiError("ERR_7004", "Not enough coins");
    }

    public static ApiError badParam(String name) {
        return new ApiError("ERR_1002", "Bad or missing parameter: " + name);
    }

    public static ApiError notFound(String what) {
        return new ApiError("ERR_1004", what + " not found");
    }

    public static ApiError forbidden() {
        return new ApiError("ERR_1005", "You are not allowed to do this");
    }
}
