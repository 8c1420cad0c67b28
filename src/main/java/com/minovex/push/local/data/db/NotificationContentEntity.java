/*
 * Holds one local push's content as plain fields, each with a getter and setter and no checks or
 * defaults beyond Java's: null strings, zero ints. Its 26 fields carry the same names, in the same
 * order, as the push_content columns in PushDatabase_Impl's CONTENT_COLUMNS. That table's schema
 * check compares its columns with that list.
 */
package com.minovex.push.local.data.db;


/** What one local push shows (a row of the push_content table): texts, images, sound, vibration and colours. */
public class NotificationContentEntity {
    /**
     * The row's key: push_content declares contentId its primary key.
     */
    private String contentId;
    /**
     * title and content are the short texts; largeTitle and largeContent further down are separate
     * fields, not derived from these.
     */
    private String title;
    private String content;
    /**
     * Each of the three images (large icon, content image, background) can be given as a resource
     * id, a resource name or a file path; nothing here picks among them.
     */
    private int largeIconRes;
    private String largeIconResName;
    private String largeIconFilePath;
    private int contentImageRes;
    private String contentImageResName;
    private String contentImageFilePath;
    /**
     * sound is a string and vibration an int, unlike NotificationBean's soundUrl and boolean
     * vibrate.
     */
    private String sound;
    private int vibration;
    /**
     * Colours are kept as the strings given; nothing here parses or checks them.
     */
    private String bgColor;
    private String btnBgColor;
    private String btnContent;
    /**
     * The background image, the third of the three-way image groups.
     */
    private int bgImageRes;
    private String bgImageResName;
    private String bgImageFilePath;
    /**
     * Texts for the larger layout and its two buttons.
     */
    private String largeTitle;
    private String largeContent;
    private String leftBtnText;
    private String rightBtnText;
    /**
     * An int selector whose values this class does not define; 0 when never set.
     */
    private int styleTemplate;
    private String smallContentColor;
    private String largeTitleColor;
    private String largeContentColor;
    private String largeBtnTextColor;

    /**
     * Getters return the stored value as is; none substitutes a default for null.
     */
    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 when never set, Java's default for an int.
     */
    public int getLargeIconRes() {
        return largeIconRes;
    }

    public void setLargeIconRes(int largeIconRes) {
        this.largeIconRes = largeIconRes;
    }

    public String getLargeIconResName() {
        return largeIconResName;
    }

    public void setLargeIconResName(String largeIconResName) {
        this.largeIconResName = largeIconResName;
    }

    public String getLargeIconFilePath() {
        return largeIconFilePath;
    }

    public void setLargeIconFilePath(String largeIconFilePath) {
        this.largeIconFilePath = largeIconFilePath;
    }

    public int getContentImageRes() {
        return contentImageRes;
    }

    public void setContentImageRes(int contentImageRes) {
        this.contentImageRes = contentImageRes;
    }

    public String getContentImageResName() {
        return contentImageResName;
    }

    public void setContentImageResName(String contentImageResName) {
        this.contentImageResName = contentImageResName;
    }

    public String getContentImageFilePath() {
        return contentImageFilePath;
    }

    public void setContentImageFilePath(String contentImageFilePath) {
        this.contentImageFilePath = contentImageFilePath;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * An int whose meaning this class does not fix; its column is INTEGER NOT NULL.
     */
    public int getVibration() {
        return vibration;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    public void setBtnBgColor(String btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public int getBgImageRes() {
        return bgImageRes;
    }

    public void setBgImageRes(int bgImageRes) {
        this.bgImageRes = bgImageRes;
    }

    public String getBgImageResName() {
        return bgImageResName;
    }

    public void setBgImageResName(String bgImageResName) {
        this.bgImageResName = bgImageResName;
    }

    public String getBgImageFilePath() {
        return bgImageFilePath;
    }

    public void setBgImageFilePath(String bgImageFilePath) {
        this.bgImageFilePath = bgImageFilePath;
    }

    public String getLargeTitle() {
        return largeTitle;
    }

    public void setLargeTitle(String largeTitle) {
        this.largeTitle = largeTitle;
    }

    public String getLargeContent() {
        return largeContent;
    }

    public void setLargeContent(String largeContent) {
        this.largeContent = largeContent;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public int getStyleTemplate() {
        return styleTemplate;
    }

    public void setStyleTemplate(int styleTemplate) {
        this.styleTemplate = styleTemplate;
    }

    /**
     * This and the three colours after it style the small content and the large title, content and
     * button text.
     */
    public String getSmallContentColor() {
        return smallContentColor;
    }

    public void setSmallContentColor(String smallContentColor) {
        this.smallContentColor = smallContentColor;
    }

    public String getLargeTitleColor() {
        return largeTitleColor;
    }

    public void setLargeTitleColor(String largeTitleColor) {
        this.largeTitleColor = largeTitleColor;
    }

    public String getLargeContentColor() {
        return largeContentColor;
    }

    public void setLargeContentColor(String largeContentColor) {
        this.largeContentColor = largeContentColor;
    }

    public String getLargeBtnTextColor() {
        return largeBtnTextColor;
    }

    /**
     * Like every setter here, stores the value as given, null included.
     */
    public void setLargeBtnTextColor(String largeBtnTextColor) {
        this.largeBtnTextColor = largeBtnTextColor;
    }
}
