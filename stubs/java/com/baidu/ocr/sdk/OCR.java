/*
 * Stand-in for Baidu OCR (com.baidu.ocr.sdk, not served): the SDK entry point. initAccessToken
 * answers a token made at run time. Recognition reads the text fields the image file carries in
 * its own metadata (see ImageTextFields: label -> value, e.g. "姓名" -> the name), instead of
 * sending the picture to Baidu:
 *  - recognizeIDCard answers an IDCardResult of the requested side; front labels 姓名, 性别, 民族,
 *    出生 (or 出生日期), 住址, 公民身份号码; back labels 签发机关, 签发日期, 失效日期, or 有效期限 as
 *    "start-end" (dates such as 2015.01.01 are answered as 20150101, as the service does);
 *  - recognizeDrivingLicense answers the service's JSON: {"log_id":..,"direction":0,
 *    "words_result_num":n,"words_result":{"<label>":{"words":"<value>"},..}} with every field;
 * an image without such fields (or unreadable, or asked for before a token) gets an OCRError.
 * Answers arrive on the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps one shared instance from getInstance. initAccessToken must come first, because readFields
 * turns down every recognition until mAccessToken is set. Each result or OCRError is posted
 * through one main-looper Handler, never returned. Unlike the real SDK, which asks Baidu's server
 * for its token, this stub builds the token locally from a random UUID and the current time, so no
 * network is used and nothing here ever expires it.
 */
public class OCR {

    /** 有效期限 "start-end": the end begins with a 4-digit year or is 长期 (no end). */
    private static final Pattern PERIOD = Pattern.compile("\\s*(.+?)\\s*[-—~至]\\s*(\\d{4}.*|长期)\\s*");

    private static OCR sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom mRandom = new SecureRandom();
    private Context mContext;
    private String mAccessToken;

    private OCR(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized OCR getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OCR(context);
        } else if (sInstance.mContext == null && context != null) {
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        final String token = UUID.randomUUID().toString().replace("-", "") + "." + System.currentTimeMillis();
        synchronized (this) {
            mAccessToken = token;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new AccessToken(token));
            }
        });
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        try {
            Map<String, String> fields = readFields(params.getImageFile());
            final IDCardResult result = new IDCardResult();
            String side = params.getIdCardSide();
            result.setIdCardSide(side);
            boolean found;
            if (IDCardParams.ID_CARD_SIDE_BACK.equals(side)) {
                result.setIssueAuthority(word(fields, "签发机关"));
                Word signDate = word(fields, "签发日期");
                Word expiryDate = word(fields, "失效日期");
                String period = fields.get("有效期限");
                Matcher range = period == null ? null : PERIOD.matcher(period);
                if (range != null && range.matches()) {
                    if (signDate == null) {
                        signDate = new Word(normalizeDate(range.group(1)));
                    }
                    if (expiryDate == null) {
                        expiryDate = new Word(normalizeDate(range.group(2)));
                    }
                }
                result.setSignDate(signDate);
                result.setExpiryDate(expiryDate);
                found = result.getIssueAuthority() != null || signDate != null || expiryDate != null;
            } else {
                result.setName(word(fields, "姓名"));
                result.setGender(word(fields, "性别"));
                result.setEthnic(word(fields, "民族"));
                Word birthday = word(fields, "出生");
                result.setBirthday(birthday != null ? birthday : word(fields, "出生日期"));
                result.setAddress(word(fields, "住址"));
                result.setIdNumber(word(fields, "公民身份号码"));
                found = result.getName() != null || result.getGender() != null || result.getEthnic() != null
                        || result.getBirthday() != null || result.getAddress() != null || result.getIdNumber() != null;
            }
            if (!found) {
                throw new OCRError(OCRError.RECOGNIZE_ERROR, "no " + side + " side id card fields in the image");
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        } catch (final OCRError error) {
            postError(listener, error);
        }
    }

    public void recognizeDrivingLicense(OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        try {
            Map<String, String> fields = readFields(params.getImageFile());
            if (fields.isEmpty()) {
                throw new OCRError(OCRError.RECOGNIZE_ERROR, "no driving licence fields in the image");
            }
            JSONObject wordsResult = new JSONObject();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                wordsResult.put(field.getKey(), new JSONObject().put("words", field.getValue()));
            }
            JSONObject json = new JSONObject();
            json.put("log_id", mRandom.nextLong() & Long.MAX_VALUE);
            json.put("direction", 0);
            json.put("words_result_num", fields.size());
            json.put("words_result", wordsResult);
            final OcrResponseResult result = new OcrResponseResult();
            result.setJsonRes(json.toString());
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        } catch (JSONException e) {
            postError(listener, new OCRError(OCRError.RECOGNIZE_ERROR, e.getMessage()));
        } catch (final OCRError error) {
            postError(listener, error);
        }
    }

    /**
     * Frees the context; the token stays valid for a later call.
     */
    public void release() {
        mContext = null;
    }

    private Map<String, String> readFields(File file) throws OCRError {
        synchronized (this) {
            if (mAccessToken == null) {
                throw new OCRError(OCRError.ACCESS_TOKEN_NOT_INIT, "access token is not initialized");
            }
        }
        if (file == null || !file.isFile()) {
            throw new OCRError(OCRError.IMAGE_UNREADABLE, "image file not found: " + file);
        }
        try {
            return ImageTextFields.read(file);
        } catch (IOException e) {
            throw new OCRError(OCRError.IMAGE_UNREADABLE, "image file unreadable: " + e.getMessage());
        }
    }

    private static Word word(Map<String, String> fields, String label) {
        String value = fields.get(label);
        return value == null ? null : new Word(value);
    }

    /** "2015.01.01" or "2015-01-01" style dates become "20150101"; other text stays. */
    private static String normalizeDate(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        return digits.length() == 8 ? digits : text.trim();
    }

    private void post(Runnable task) {
        mMainHandler.post(task);
    }

    private <T> void postError(final OnResultListener<T> listener, final OCRError error) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
