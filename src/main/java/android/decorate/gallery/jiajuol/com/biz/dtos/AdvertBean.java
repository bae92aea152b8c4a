/*
 * BaseResult subclass whose data field starts as a new AdvertData, so it is non-null.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

public class AdvertBean extends BaseResult {

    public AdvertData data=new AdvertData();

}
