package com.minovex.push.local.data.db;

/**
 * One row of the local push store's `push_content` table: what a local push shows.
 */
public class NotificationContentEntity {
    private String contentId;
    private String title;
    private String content;
    private int largeIconRes;
    private String largeIconResName;
    private String largeIconFilePath;
    private int contentImageRes;
    private String contentImageResName;
    private String contentImageFilePath;
    private String sound;
    private int vibration;
    private String bgColor;
    private String btnBgColor;
    private String btnContent;
    private int bgImageRes;
    private String bgImageResName;
    private String bgImageFilePath;
    private String largeTitle;
    private String largeContent;
    private String leftBtnText;
    private String rightBtnText;
    private int styleTemplate;
    private String smallContentColor;
    private String largeTitleColor;
    private String largeContentColor;
    private String largeBtnTextColor;

    public String getContentId() { return contentId; }
    public void setContentId(String v) { contentId = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public int getLargeIconRes() { return largeIconRes; }
    public void setLargeIconRes(int v) { largeIconRes = v; }
    public String getLargeIconResName() { return largeIconResName; }
    public void setLargeIconResName(String v) { largeIconResName = v; }
    public String getLargeIconFilePath() { return largeIconFilePath; }
    public void setLargeIconFilePath(String v) { largeIconFilePath = v; }
    public int getContentImageRes() { return contentImageRes; }
    public void setContentImageRes(int v) { contentImageRes = v; }
    public String getContentImageResName() { return contentImageResName; }
    public void setContentImageResName(String v) { contentImageResName = v; }
    public String getContentImageFilePath() { return contentImageFilePath; }
    public void setContentImageFilePath(String v) { contentImageFilePath = v; }
    public String getSound() { return sound; }
    public void setSound(String v) { sound = v; }
    public int getVibration() { return vibration; }
    public void setVibration(int v) { vibration = v; }
    public String getBgColor() { return bgColor; }
    public void setBgColor(String v) { bgColor = v; }
    public String getBtnBgColor() { return btnBgColor; }
    public void setBtnBgColor(String v) { btnBgColor = v; }
    public String getBtnContent() { return btnContent; }
    public void setBtnContent(String v) { btnContent = v; }
    public int getBgImageRes() { return bgImageRes; }
    public void setBgImageRes(int v) { bgImageRes = v; }
    public String getBgImageResName() { return bgImageResName; }
    public void setBgImageResName(String v) { bgImageResName = v; }
    public String getBgImageFilePath() { return bgImageFilePath; }
    public void setBgImageFilePath(String v) { bgImageFilePath = v; }
    public String getLargeTitle() { return largeTitle; }
    public void setLargeTitle(String v) { largeTitle = v; }
    public String getLargeContent() { return largeContent; }
    public void setLargeContent(String v) { largeContent = v; }
    public String getLeftBtnText() { return leftBtnText; }
    public void setLeftBtnText(String v) { leftBtnText = v; }
    public String getRightBtnText() { return rightBtnText; }
    public void setRightBtnText(String v) { rightBtnText = v; }
    public int getStyleTemplate() { return styleTemplate; }
    public void setStyleTemplate(int v) { styleTemplate = v; }
    public String getSmallContentColor() { return smallContentColor; }
    public void setSmallContentColor(String v) { smallContentColor = v; }
    public String getLargeTitleColor() { return largeTitleColor; }
    public void setLargeTitleColor(String v) { largeTitleColor = v; }
    public String getLargeContentColor() { return largeContentColor; }
    public void setLargeContentColor(String v) { largeContentColor = v; }
    public String getLargeBtnTextColor() { return largeBtnTextColor; }
    public void setLargeBtnTextColor(String v) { largeBtnTextColor = v; }
}
