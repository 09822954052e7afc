/*
 * Holds a check list record (module name, check year, creator and updater fields, org) together
 * with a flat list of Details items, and can serve those items as a three-level tree. formatTree
 * walks details once. It puts level-1 items into firstList and gives each one pinyin from its
 * display name. It groups level-2 and level-3 items by parentId into secondMap and threeMap.
 * getFirstList, getSecondList and getThreeList only read what formatTree built, so they return an
 * empty list or null until it has run. Each Details item also carries a checked flag, visibility,
 * edited text and photos, and items sort by displaySeq.
 */
package com.aldelin.patrolcheck.pojo;

import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.util.PinYinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class ListData extends com.aldelin.mobile.library.pojo.BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int checkObject;
    private int checkYear;
    private String createDate;
    private String createUser;
    /**
     * The flat list as received. Replacing it through setDetails does not rebuild firstList or the
     * maps; formatTree has to be called again for that.
     */
    private List<Details> details;
    private int id;
    private boolean isDeleted;
    private boolean isUse;
    private String moduleName;
    private Org org;
    private String updateDate;
    private String updateUser;

    public void setCheckObject(int checkObject) {
        this.checkObject = checkObject;
    }

    public int getCheckObject() {
        return checkObject;
    }

    public void setCheckYear(int checkYear) {
        this.checkYear = checkYear;
    }

    public int getCheckYear() {
        return checkYear;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse;
    }

    public boolean getIsUse() {
        return isUse;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setOrg(Org org) {
        this.org = org;
    }

    public Org getOrg() {
        return org;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public List<Details> getDetails() {
        return details;
    }

    public void setDetails(List<Details> details) {
        this.details = details;
    }

    /**
     * One node of the check tree. detailLevel 1, 2 or 3 picks the layer formatTree puts it in, and
     * parentId matches the id of its parent. formatTree skips items with any other level.
     */
    public static class Details implements Serializable, Comparable<Details> {

        private static final long serialVersionUID = 1L;
        private String createDate;
        private String createUser;
        private int detailLevel;
        private String displayName;
        private int displaySeq;
        private boolean expended;
        private int id;
        private boolean isDeleted;
        private boolean isInput;
        private boolean isLeaf;
        private boolean isUse;
        private boolean loaded;
        private int moduleId;
        private double score;
        private String updateDate;
        private String updateUser;
        private int parentId;
        private boolean isVisible;
        private boolean checked;
        private String editContent;
        /**
         * Set only by formatTree, and only for level-1 items whose display name is not null;
         * otherwise it stays null.
         */
        private String pinyin;
        /**
         * Starts as an empty list, so getPhotoList is not null unless setPhotoList was given null.
         */
        private ArrayList<PhotoItem> photoList = new ArrayList<>();

        public String getEditContent() {
            return editContent;
        }

        public ArrayList<PhotoItem> getPhotoList() {
            return photoList;
        }

        public void setPhotoList(ArrayList<PhotoItem> photoList) {
            this.photoList = photoList;
        }

        public void setEditContent(String editContent) {
            this.editContent = editContent;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setDetailLevel(int detailLevel) {
            this.detailLevel = detailLevel;
        }

        public int getDetailLevel() {
            return detailLevel;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplaySeq(int displaySeq) {
            this.displaySeq = displaySeq;
        }

        public int getDisplaySeq() {
            return displaySeq;
        }

        public void setExpended(boolean expended) {
            this.expended = expended;
        }

        public boolean getExpended() {
            return expended;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public boolean getIsDeleted() {
            return isDeleted;
        }

        public void setIsInput(boolean isInput) {
            this.isInput = isInput;
        }

        public boolean getIsInput() {
            return isInput;
        }

        public void setIsLeaf(boolean isLeaf) {
            this.isLeaf = isLeaf;
        }

        public boolean getIsLeaf() {
            return isLeaf;
        }

        public void setIsUse(boolean isUse) {
            this.isUse = isUse;
        }

        public boolean getIsUse() {
            return isUse;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public boolean getLoaded() {
            return loaded;
        }

        public void setModuleId(int moduleId) {
            this.moduleId = moduleId;
        }

        public int getModuleId() {
            return moduleId;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getScore() {
            return score;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setVisible(boolean visible) {
            isVisible = visible;
        }

        @Override
        public int compareTo(Details o) {
            // Orders by displaySeq ascending using comparisons instead of subtraction, so extreme
            // values cannot overflow. For example, 2 against 5 gives -1 and 5 against 5 gives 0.
            return this.displaySeq < o.displaySeq ? -1 : (this.displaySeq == o.displaySeq ? 0 : 1);
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }

    /**
     * 树状化
     */
    public void formatTree() {
        // A null or empty details list leaves the existing tree as it is.
        if (details != null && details.size() > 0) {
            // Lowercase output, no tone marks, and ü written as v. This one format object is
            // reused for every level-1 name passed to PinYinUtils.
            HanyuPinyinOutputFormat pyfmt = new HanyuPinyinOutputFormat();
            pyfmt.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            pyfmt.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            pyfmt.setVCharType(HanyuPinyinVCharType.WITH_V);
            // Items are handled in list order, and nothing here sorts by displaySeq, so each
            // bucket keeps the order the items arrived in.
            for (Details d : details) {
                int level = d.getDetailLevel();
                int pId = d.getParentId();
                // The parentId of a level-1 item is not used.
                if (level == 1) {
                    firstList.add(d);
                    String name = d.getDisplayName();
                    if (name != null) {
                        String py = PinYinUtils.getPinYinHeadChar(name,pyfmt);
                        d.setPinyin(py);
                    }
                }
                List<Details> secondList;
                if (level == 2) {
                    // A parent's bucket is created on its first child. For example, level-2 items
                    // a and b with parentId 7 and c with parentId 9 give secondMap {7: [a, b], 9:
                    // [c]}.
                    if (secondMap.get(pId) == null) {
                        secondList = new ArrayList<>();
                        secondMap.put(pId, secondList);
                    } else {
                        secondList = secondMap.get(pId);
                    }
                    secondList.add(d);
                }
                List<Details> threeList;
                // Works like the level-2 branch but fills threeMap, keyed by the id of the level-2
                // parent.
                if (level == 3) {
                    if (threeMap.get(pId) == null) {
                        threeList = new ArrayList<>();
                        threeMap.put(pId, threeList);
                    } else {
                        threeList = threeMap.get(pId);
                    }
                    threeList.add(d);
                }
            }
        }
    }

    /**
     * Tree state filled only by formatTree. Each call appends without clearing first, so calling
     * it twice on the same details lists every item twice.
     */
    private List<Details> firstList = new ArrayList<>();

    private HashMap<Integer, List<Details>> secondMap = new HashMap<>();
    private HashMap<Integer, List<Details>> threeMap = new HashMap<>();

    public List<Details> getFirstList() {
        return firstList;
    }

    /**
     * Returns null, not an empty list, for a parent with no level-2 children or before formatTree
     * has run, so callers need a null check.
     */
    public List<Details> getSecondList(int parantId) {
        return secondMap != null ? secondMap.get(parantId) : null;
    }

    /**
     * Same rule as getSecondList, applied to the level-3 children of a level-2 item.
     */
    public List<Details> getThreeList(int parantId) {
        return threeMap != null ? threeMap.get(parantId) : null;
    }

}
