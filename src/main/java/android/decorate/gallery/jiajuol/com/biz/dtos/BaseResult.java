package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * Common answer of the server: a result code and its message.
 */
public class BaseResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
