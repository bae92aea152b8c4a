/*
 * Data holder for a decoration case: title, count, cost, image file strings, its Photo list and
 * three info strings. Each of the three info setters keeps the raw string and, unless the value is
 * exactly "false", also parses it into a DesignerInfo, HouseTypeInfo or StyleInfo. That parsed
 * object is exposed through its own getter and setter.
 */
package android.decorate.gallery.jiajuol.com.biz.dtos;

import android.decorate.gallery.jiajuol.com.util.JsonConverter;

import java.util.List;

public class DecorationCase {
    private String id;
    private String subject;
    private int nums;
    private String description;
    private long cost;
    private String housemap;
    private String simgfile;
    private String mimgfile;
    private String bimgfile;
    private List<Photo> subject_photo_list;
    private String add_date;
    private String designer_info;
    private String housetype_info;
    private String style_info;

    /**
     * Filled by setDesigner_info, or directly by setDesignerInfoObj, which leaves designer_info
     * untouched, so the string and the object can disagree.
     */
    private DesignerInfo designerInfoObj;
    private HouseTypeInfo housetypeInfoObj;
    private StyleInfo styleInfoObj;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public String getHousemap() {
        return housemap;
    }

    public void setHousemap(String housemap) {
        this.housemap = housemap;
    }

    public String getSimgfile() {
        return simgfile;
    }

    public void setSimgfile(String simgfile) {
        this.simgfile = simgfile;
    }

    public String getMimgfile() {
        return mimgfile;
    }

    public void setMimgfile(String mimgfile) {
        this.mimgfile = mimgfile;
    }

    public String getBimgfile() {
        return bimgfile;
    }

    public void setBimgfile(String bimgfile) {
        this.bimgfile = bimgfile;
    }

    /**
     * Returns the held list itself, so changes made through it affect this case.
     */
    public List<Photo> getSubject_photo_list() {
        return subject_photo_list;
    }

    public void setSubject_photo_list(List<Photo> subjectPhotolist) {
        subject_photo_list = subjectPhotolist;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    /**
     * Declared to return Object although the field is a String, so callers must cast.
     */
    public Object getDesigner_info() {
        return designer_info;
    }

    public void setDesigner_info(String designer_info) {
        // "false" skips parsing but leaves any object parsed by an earlier call in place, so
        // setting "false" after valid JSON keeps the old designerInfoObj while the string reads
        // false.
        if(!"false".equals(designer_info)) {
            designerInfoObj = JsonConverter.parseObjectFromJsonString(designer_info,
                    DesignerInfo.class);
        }
        this.designer_info = designer_info;
    }

    public String getHousetype_info() {
        return housetype_info;
    }

    public void setHousetype_info(String housetype_info) {
        // Same rule as setDesigner_info: the raw string is always stored, and the object is built
        // only when the value is not "false".
        if(!"false".equals(housetype_info)) {
            housetypeInfoObj = JsonConverter.parseObjectFromJsonString(housetype_info,
                    HouseTypeInfo.class);
        }

        this.housetype_info = housetype_info;
    }

    public String getStyle_info() {
        return style_info;
    }

    public void setStyle_info(String style_info) {
        // A null argument is not "false", so null is also handed to the parser.
        if(!"false".equals(style_info)) {
            styleInfoObj = JsonConverter.parseObjectFromJsonString(style_info, StyleInfo.class);
        }
        this.style_info = style_info;
    }

    public DesignerInfo getDesignerInfoObj() {
        return designerInfoObj;
    }

    public void setDesignerInfoObj(DesignerInfo designerInfoObj) {
        this.designerInfoObj = designerInfoObj;
    }

    public HouseTypeInfo getHousetypeInfoObj() {
        return housetypeInfoObj;
    }

    public void setHousetypeInfoObj(HouseTypeInfo housetypeInfoObj) {
        this.housetypeInfoObj = housetypeInfoObj;
    }

    public StyleInfo getStyleInfoObj() {
        return styleInfoObj;
    }

    public void setStyleInfoObj(StyleInfo styleInfoObj) {
        this.styleInfoObj = styleInfoObj;
    }
}
