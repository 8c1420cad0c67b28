/*
 * Gathers device and user identifiers once, at construction, and turns them into data for a config
 * request. For device ID, GAID and UUID, non-empty remote settings override the locally read
 * values. encryptRequestBody RSA-encrypts a small identity JSON in chunks, using one of two
 * embedded public keys. getRequestParams returns the plain key-value parameters, including any
 * non-empty extras from ConfigMapProvider.
 */
package usertag;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import fl.RemoteSettings;

import kl.ChannelUtil;
import kl.ConfigMapProvider;

import util.CollectionUtils;
import ll.DeviceInfo;
import logging.Logger2;

import org.json.JSONObject;

import yk.AppContextProvider;

public class UserTagConfigLoader {
    private String deviceId;
    private String gaid;
    private String uuid;
    private String luid;
    private String userId;
    private String learningsId;
    private String countryCode;
    private String installTime;
    /**
     * Stays null when ConfigMapProvider returns an empty map, which getRequestParams checks for.
     */
    private Map<String, String> extraParams;
    private AppContextProvider appInfo;

    /**
     * Base64 text of X.509-encoded RSA public keys. encryptRequestBody chooses between this key
     * and the alternate one.
     */
    private final String defaultPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoMUv1ngzCqCZrvfKxlUy\n" +
            "3KTf4ljqtPL2fZaeSkWZk7Nzon6xsQYN6viljCFtpB0OGYV3AcKh4bRAXAezYViV\n" +
            "BF0DqPvm5PwemocFLxe5DRoZKNkFx5GohJRvkUPLgPJTyFR+jLNDtfuVu9sqejjz\n" +
            "JIOv0MAifDAtYSuVzOfIRvEXs7lFLb+HdNWX3OA3VWxtXJnfNwxPmfbx35ofKR6s\n" +
            "xY8/kQaHScjo3H8aT3Xdqg/YzpWCR53BOPmy6sKMPCJvNRfURmN4oduKENNIbZiR\n" +
            "V8PwZG+Xc4b88A12yEJ/CBalE4uJc72GsWYLZJXmjrNAHSI/wKUuCKpRZQXNTSt7\n" +
            "wwIDAQAB\n";

    private final String alternatePublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/6dabUkVruyNBuOz++f\n" +
            "XlzzAr07hkxmp3TrggGuczyEym7I4wNhHQLX6r0umoD98Z1sOlb0gh2tp7kX0lV2\n" +
            "8YYK26wAahyBN4CblbQyaAuPTMxj52QdXcfm2RUMG85NV6Uq8t2M36/Mwqpgnbek\n" +
            "ScHWK9/WsR52nCHREEevjeMf3fT8O3UBlsirpKEyGKXhqjVUfhcbMip+9hyfkqIQ\n" +
            "sFtfqoF+hSp5dgIZYipJWtOR9ebNyhkB76Sow9i1GdE4wp7Kea+6T0DnNv74Cm9h\n" +
            "xypvoUMjSh4Y2SYqmTgpvnzLuuL61EggflBr/gpxmg7o4ZkCxdR637wH5b7ohCMe\n" +
            "TwIDAQAB";

    public UserTagConfigLoader(AppContextProvider app) {
        appInfo = app;
        Context context = appInfo.getContext();
        // The local device ID is read only on API 26 and above. Below that it stays null unless
        // remote settings supply one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = DeviceInfo.getDeviceId(context);
        }
        // A non-empty remote value replaces the local one. The same rule applies to gaid and uuid
        // below.
        String remoteDeviceId = RemoteSettings.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(remoteDeviceId)) deviceId = remoteDeviceId;

        gaid = DeviceInfo.getGaid(context);
        String remoteGaid = RemoteSettings.getInstance().getGaid();
        if (!TextUtils.isEmpty(remoteGaid)) gaid = remoteGaid;

        uuid = appInfo.getUuid();
        String remoteUuid = RemoteSettings.getInstance().getUuid();
        if (!TextUtils.isEmpty(remoteUuid)) uuid = remoteUuid;

        luid = kl.ChannelUtil.getLuid(context);
        userId = kl.ChannelUtil.getUserId(context);

        learningsId = appInfo.getLearningsId();

        // Upper-casing with Locale.US keeps the result independent of the device's locale rules.
        countryCode = DeviceInfo.getCountryCode(context).toUpperCase(Locale.US);

        installTime = String.valueOf(appInfo.getInstallTime());

        Map<String, String> configMap = kl.ConfigMapProvider.getConfigMap(context);
        // Only entries whose key and value are both non-empty are copied.
        if (!CollectionUtils.isMapEmpty(configMap)) {
            extraParams = new HashMap<>();
            Set<String> keySet = configMap.keySet();
            for (String key : keySet) {
                String v = configMap.get(key);
                if (CollectionUtils.isStringEmpty(key) || CollectionUtils.isStringEmpty(v)) {
                    continue;
                }
                extraParams.put(key, v);
            }
        }
    }

    /**
     * device_id and gaid are included only when non-empty. uuid is always put, and org.json's put
     * with a null value removes the key instead of storing it.
     */
    private String buildIdentityJson() throws Throwable {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(deviceId)) jsonObject.put("device_id", deviceId);
        if (!TextUtils.isEmpty(gaid)) jsonObject.put("gaid", gaid);
        jsonObject.put("uuid", uuid);
        return jsonObject.toString();
    }

    /**
     * Returns an empty string when a local luid already exists or when any key or cipher step
     * throws. Otherwise it returns the Base64 ciphertexts of all chunks, joined with commas.
     */
    public String encryptRequestBody() {
       if (!TextUtils.isEmpty(luid)) {
           Logger2.debug("UserTag_ConfigLoader", "has local luid, not add luid requestBody");
           return "";
       }

        try {
            String identityJson = buildIdentityJson();
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("UserTag_ConfigLoader", "request json: " + identityJson);
            }

            // The JSON is split into 150-character chunks that are encrypted one by one
            List<String> list = new ArrayList<>();
            // Each chunk is encrypted as a separate RSA block, and a block can only hold a limited
            // number of bytes. For example, a 320-character JSON gives chunks of characters 0-149,
            // 150-299 and 300-319.
            int step = 150;
            for (int i = 0; i < identityJson.length(); i += step) {
                String sub = identityJson.substring(i, Math.min(i + step, identityJson.length()));
                list.add(sub);
            }

            // The app's setting picks the default or the alternate key, and the remote
            // forceDefaultPublicKey flag overrides that choice.
            String pemKey = defaultPublicKey;
            if (appInfo.useDefaultPublicKey()) {
                pemKey = defaultPublicKey;
            } else {
                pemKey = alternatePublicKey;
            }

            if (RemoteSettings.getInstance().forceDefaultPublicKey()) {
                pemKey = defaultPublicKey;
            }

            byte[] decodeKeyBytes = Base64.decode(pemKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodeKeyBytes));

            // One initialized cipher serves every chunk, because each doFinal encrypts one chunk
            // and resets the cipher for the next.
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // Encrypted chunks are Base64-encoded and joined with commas
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < list.size(); j++) {
                byte[] encryptedBytes = cipher.doFinal(list.get(j).getBytes());
                // Base64.DEFAULT wraps its output with newline characters, so these end up inside
                // the joined string.
                String encryptBase64 = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
                stringBuilder.append(encryptBase64);
                // Commas go only between chunks, so a single chunk produces no comma.
                if (j < list.size() - 1) {
                    stringBuilder.append(",");
                }
            }

            return stringBuilder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Extras are copied first, so the fixed keys below overwrite any extra with the same name.
     * user_id is added only when non-empty, and luid goes through safeString rather than being put
     * directly.
     */
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        if (!CollectionUtils.isMapEmpty(extraParams)) {
            params.putAll(extraParams);
        }

        params.put("learnings_id", learningsId);
        params.put("uuid", uuid);
        params.put("country_code", countryCode);
        params.put("install_time", installTime);
        // Unlike the other values, which were captured at construction, the internal device code
        // is read fresh on each call.
        params.put("device_internal_code", DeviceInfo.getDeviceInternalCode());
        if (!TextUtils.isEmpty(userId)) params.put("user_id", userId);

        params.put("luid", CollectionUtils.safeString(luid));
        return params;
    }
}
