package android.decorate.gallery.jiajuol.com.biz.dtos;

/**
 * Parsed from the server as it comes; nothing reads its fields yet.
 */
public class StyleInfo {
}
