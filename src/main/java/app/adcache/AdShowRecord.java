/*
 * Holds one ad's fill or show data as a record that can be written to JSON and read back. fromAd
 * builds it from an AdInfo and the current session, and only SHOWN records get a timestamp, id
 * type and show id. fromJson reverses toJson, except that the show status is not in the JSON and
 * must be passed in. The getters for show id, id type, secondary network and secondary ad unit
 * turn null or "void" into "", and toJson writes through those getters.
 */
package app.adcache;

import android.os.Bundle;

import ads.data.AdInfo;
import ads.data.AdSessionTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class AdShowRecord {

    /**
     * Supplied by callers and not written by toJson.
     */
    public enum ShowStatus {
        FILLED, SHOWN;
    }

    private String secId;
    private String primaryNetwork;
    private String adUnitId;
    private String secondaryNetwork;
    private String secondaryAdUnitId;
    private String adShowId;
    private String idType;
    private long timestamp;
    private boolean clicked;
    private double adValue;
    private ShowStatus showStatus;

    /**
     * adUnitId takes the AdInfo's mediationId and secondaryAdUnitId takes its adUnitId. For FILLED
     * the timestamp stays 0 and the show id and id type stay null.
     */
    public static AdShowRecord fromAd(AdInfo adInfo, Bundle bundle, ShowStatus showStatus) {
        AdShowRecord record = new AdShowRecord();
        record.setSecId(AdSessionTracker.getInstance().getSessionId());
        record.setPrimaryNetwork(adInfo.getPlatform().getNetworkName());
        record.setSecondaryNetwork(adInfo.getSecondaryNetwork());
        record.setSecondaryAdUnitId(adInfo.getAdUnitId());
        record.setAdUnitId(adInfo.getMediationId());
        record.setAdValue(adInfo.getAdValue());
        record.setShowStatus(showStatus);
        // bundle is read only in this branch, so it must be non-null for SHOWN records.
        if (showStatus == ShowStatus.SHOWN) {
            record.setClicked(false);
            record.setTimestamp(System.currentTimeMillis());
            record.setIdType(bundle.getString("id_type"));
            // The stored idType comes from the bundle, while the show id is looked up with the
            // tracker's position for the placement.
            String idType = AdSessionTracker.getInstance().getPosition(adInfo.getPlacementId());
            String adShowId = AdSessionTracker.getInstance().getAdShowId(adInfo.getPlacementId(), idType);
            record.setAdShowId(adShowId);
        }
        return record;
    }

    /**
     * Returns null when the text is not a JSON object. Through the opt* defaults, missing keys
     * give "" for strings, false for clicked, 0 for ts and NaN for adValue.
     */
    public static AdShowRecord fromJson(String json, ShowStatus showStatus) {
        AdShowRecord record = new AdShowRecord();
        try {
            JSONObject jsonObject = new JSONObject(json);
            record.setAdShowId(jsonObject.optString("adShowId"));
            record.setSecId(jsonObject.optString("secId"));
            record.setPrimaryNetwork(jsonObject.optString("primaryNetwork"));
            record.setAdUnitId(jsonObject.optString("adUnitId"));
            record.setClicked(jsonObject.optBoolean("clicked"));
            record.setSecondaryNetwork(jsonObject.optString("secondaryNetwork"));
            record.setSecondaryAdUnitId(jsonObject.optString("secondaryAdUnitId"));
            record.setIdType(jsonObject.optString("idType"));
            record.setAdValue(jsonObject.optDouble("adValue"));
            record.setTimestamp(jsonObject.optLong("ts"));
            record.setShowStatus(showStatus);
        } catch (Exception e) {
            return null;
        }
        return record;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdShowId() {
        // Both null and "void" read as "".
        if (adShowId == null || "void".equals(adShowId)) {
            return "";
        }
        return adShowId;
    }

    public double getAdValue() {
        return adValue;
    }

    public String getIdType() {
        if (idType == null || "void".equals(idType)) {
            return "";
        }
        return idType;
    }

    public String getPrimaryNetwork() {
        return primaryNetwork;
    }

    public String getSecId() {
        return secId;
    }

    public String getSecondaryAdUnitId() {
        if (secondaryAdUnitId == null || "void".equals(secondaryAdUnitId)) {
            return "";
        }
        return secondaryAdUnitId;
    }

    public String getSecondaryNetwork() {
        if (secondaryNetwork == null || "void".equals(secondaryNetwork)) {
            return "";
        }
        return secondaryNetwork;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setAdShowId(String adShowId) {
        this.adShowId = adShowId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdValue(double adValue) {
        this.adValue = adValue;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setPrimaryNetwork(String primaryNetwork) {
        this.primaryNetwork = primaryNetwork;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    public void setSecondaryAdUnitId(String secondaryAdUnitId) {
        this.secondaryAdUnitId = secondaryAdUnitId;
    }

    public void setSecondaryNetwork(String secondaryNetwork) {
        this.secondaryNetwork = secondaryNetwork;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShowStatus(ShowStatus showStatus) {
        this.showStatus = showStatus;
    }

    /**
     * Keys match those read by fromJson, with the timestamp under "ts"; a JSONException leaves the
     * object with only the keys put before it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adShowId", getAdShowId());
            jsonObject.put("secId", getSecId());
            jsonObject.put("primaryNetwork", getPrimaryNetwork());
            jsonObject.put("adUnitId", getAdUnitId());
            jsonObject.put("clicked", isClicked());
            jsonObject.put("secondaryNetwork", getSecondaryNetwork());
            jsonObject.put("secondaryAdUnitId", getSecondaryAdUnitId());
            jsonObject.put("idType", getIdType());
            jsonObject.put("adValue", getAdValue());
            jsonObject.put("ts", getTimestamp());
        } catch (JSONException e) {
            // The message is read and dropped.
            e.getMessage();
        }
        return jsonObject;
    }
}
