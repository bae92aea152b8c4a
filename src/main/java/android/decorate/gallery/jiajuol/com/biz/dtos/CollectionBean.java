/*
 * BaseResult subclass carrying a Photo list, initialized empty so data is non-null by default.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

import java.util.ArrayList;
import java.util.List;

public class CollectionBean  extends BaseResult {

    public List<Photo> data = new ArrayList<>();

}
