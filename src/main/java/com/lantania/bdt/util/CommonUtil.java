/*
 * Static helpers grouped by the section markers: URL parameter editing and encoding, input checks,
 * number and text formatting with spans, drawable and bank icon lookup, system intents and device
 * info, Bundle conversion, and image and file handling. The only shared state is lastClickTime.
 * Several methods read the application context from BDTApplication.getInstance() instead of taking
 * one.
 */
package com.lantania.bdt.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOElement;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class CommonUtil {

    /** 数字（含小数点）片段 */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * Time of the previous isFastClick call, shared by every caller in the process.
     */
    private static long lastClickTime;

    // ---------------- 网址 ----------------

    /**
     * 给网址加参数；已有同名参数时替换它的值
     */
    public static String addOrReplaceUrlParam(String url, String name, String value) {
        if (value == null) {
            value = "";
        }
        // Pattern.quote makes the name match literally; group 1 keeps the "?" or "&" plus "name=",
        // so only the old value is swapped.
        Matcher matcher = Pattern.compile("([?&]" + Pattern.quote(name) + "=)[^&#]*").matcher(url);
        if (matcher.find()) {
            // quoteReplacement stops "$" or "\" in the value from being read as group references.
            // Example: "a?x=1&y=2" with y and 3 gives "a?x=1&y=3".
            return matcher.replaceFirst("$1" + Matcher.quoteReplacement(value));
        }
        // With no match, appends with "&" if a query already exists, else "?", so "a" with y and 3
        // gives "a?y=3". The value is added unencoded.
        return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
    }

    public static String encodeUrl(String text) {
        try {
            // Form encoding, so spaces become "+" and non-ASCII text becomes UTF-8 percent
            // escapes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String decodeUrl(String url) {
        try {
            // Malformed "%" sequences throw IllegalArgumentException, which is not caught here.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    // ---------------- 校验 ----------------

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isphoneNumber(String phone) {
        // The second digit must be 3 to 9, so "13812345678" passes and "12345678901" fails; null
        // is false.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 6~12 位数字+字母组合密码
     */
    public static boolean isPassword(String password) {
        // The two lookaheads reject all digits or all letters: "abc123" passes, while "123456" and
        // "abcdef" fail, as does any other character.
        return password != null && password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
    }

    /**
     * 整数或小数
     */
    public static boolean isNumber(String text) {
        // No sign, and digits are required on both sides of a dot: "3.5" passes, while "-1", ".5"
        // and "3." fail.
        return text != null && text.matches("^\\d+(\\.\\d+)?$");
    }

    /**
     * 两次点击间隔小于 500 毫秒算快速点击
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The time is updated even on a fast click. Calls at t, t+300 and t+900 ms give false,
        // true, false, since only the gap to the previous call counts.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    // ---------------- 格式化 ----------------

    /**
     * 保留两位小数
     */
    public static String formatDecemial(double value) {
        // Pattern "0.00" always prints two decimals: 3 gives "3.00" and 12.5 gives "12.50". The
        // decimal separator follows the default locale.
        return new DecimalFormat("0.00").format(value);
    }

    public static String formatDecemial(String value) {
        // Non-numeric text throws NumberFormatException, and null throws NullPointerException.
        return formatDecemial(Double.parseDouble(value));
    }

    /**
     * 去掉小数末尾多余的 0 和小数点，如 "100.00" -> "100"，"12.50" -> "12.5"
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed, so "100" keeps its zeros.
        // "0+?$" still removes the whole trailing run because of the end anchor.
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * 手机号按 3-4-4 分段，如 "13812345678" -> "138 1234 5678"
     */
    public static String separateString(String phone) {
        // Null or up to three characters come back unchanged; four to seven characters give two
        // groups, e.g. "1381234" gives "138 1234".
        if (phone == null || phone.length() <= 3) {
            return phone;
        }
        if (phone.length() <= 7) {
            return phone.substring(0, 3) + " " + phone.substring(3);
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * 银行卡号 [start, end) 之间的字符换成 *
     */
    public static String formatBankNoWithSecret(int start, int end, String cardNo) {
        StringBuilder sb = new StringBuilder(cardNo);
        // Indexes past the end are skipped, so end may exceed the length. Start 4 and end 12 on a
        // 16-digit number mask positions 4 through 11.
        for (int i = start; i < end && i < sb.length(); i++) {
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    /**
     * 业绩："12.5万元" 数字用 numberSize，单位用 unitSize（dp）
     */
    public static CharSequence formatAchievement(String text, int numberSize, int unitSize) {
        return sizeNumberAndUnit(text, numberSize, unitSize);
    }

    /**
     * 排行金额："1234元" 数字用 numberSize，单位用 unitSize（dp）
     */
    public static CharSequence formatRankingAmount(String text, int numberSize, int unitSize) {
        return sizeNumberAndUnit(text, numberSize, unitSize);
    }

    /**
     * 保费："¥" 与小数部分用 smallSize，整数部分用 bigSize（dp）
     */
    public static CharSequence formatRmbFee(double fee, int bigSize, int smallSize) {
        String amount = formatDecemial(fee);
        String text = "¥" + amount;
        SpannableString span = new SpannableString(text);
        // For "¥12.50" the dot is at index 3: "¥" gets smallSize over [0,1), "12" gets bigSize
        // over [1,3), and ".50" gets smallSize over [3,6). The true flag makes the sizes dip.
        int dot = text.indexOf('.');
        int intEnd = dot < 0 ? text.length() : dot;
        span.setSpan(new AbsoluteSizeSpan(smallSize, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(bigSize, true), 1, intEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Guards a formatted amount with no dot, where only the symbol and integer spans apply.
        if (intEnd < text.length()) {
            span.setSpan(new AbsoluteSizeSpan(smallSize, true), intEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 价格文字整体着色，数字部分用 textSizePx 大小
     */
    public static CharSequence rendText(String text, int textSizePx, int color) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // Colour covers the whole text; digit runs then also get a size in pixels, since this
        // AbsoluteSizeSpan has no dip flag.
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            span.setSpan(new AbsoluteSizeSpan(textSizePx), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 文字中的数字着色（价格色）
     */
    public static CharSequence setNumColor(String text) {
        // Text must not be null here, unlike in rendText; the colour is a fixed ARGB value.
        SpannableString span = new SpannableString(text);
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(0xFFFFA100), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 文字中的数字用 color 着色并放大
     */
    public static CharSequence setNumColorAndSize(String text, String color) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // unknown strings.
        int c = Color.parseColor(color);
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(c), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Digits are also scaled to 1.3 times the surrounding size.
            span.setSpan(new RelativeSizeSpan(1.3f), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private static CharSequence sizeNumberAndUnit(String text, int numberSize, int unitSize) {
        SpannableString span = new SpannableString(text);
        // The unit size goes on the whole text first, then number sizes are layered over digit
        // runs, which may carry a leading minus. For "12.5万元", "12.5" gets numberSize and "万元"
        // gets unitSize.
        span.setSpan(new AbsoluteSizeSpan(unitSize, true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Matcher matcher = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(text);
        while (matcher.find()) {
            span.setSpan(new AbsoluteSizeSpan(numberSize, true), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 汉字取拼音首字母（小写），其它字符原样保留，如 "张三" -> "zs"
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder sb = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : chines.toCharArray()) {
            // Characters above 128 go to the pinyin lookup, which returns null for non-Chinese
            // characters, so those are dropped. ASCII is kept as is, including upper case: "张三A"
            // gives "zsA".
            if (c > 128) {
                try {
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (pinyins != null && pinyins.length > 0) {
                        // A character with several readings uses the first one listed.
                        sb.append(pinyins[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---------------- 界面 ----------------

    public static void setTextViewLeftDrawable(Context context, TextView textView, int resId) {
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // setCompoundDrawables needs drawables that already have bounds, so the intrinsic size
            // is set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        // Keeps the top, right and bottom drawables; resId 0 clears only the left one.
        textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * resId 为 0 时去掉右侧图标
     */
    public static void setTextViewRightDrawable(Context context, TextView textView, int resId) {
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * 银行图标（drawable bank_&lt;银行代码&gt;），没有时用默认图标
     */
    public static Drawable getBankLogo(Context context, String bankCode) {
        return getBankDrawable(context, "bank_", bankCode);
    }

    /**
     * 选择银行时的银行图标（drawable choice_bank_&lt;银行代码&gt;），没有时用默认图标
     */
    public static Drawable getChoiceBankLogo(Context context, String bankCode) {
        return getBankDrawable(context, "choice_bank_", bankCode);
    }

    private static Drawable getBankDrawable(Context context, String prefix, String bankCode) {
        String pkg = context.getPackageName();
        // Locale.ROOT keeps lower-casing independent of device language. getIdentifier returns 0
        // for a missing name, which triggers the default icon, and null comes back only if that
        // icon is missing too.
        int resId = bankCode == null ? 0 : context.getResources().getIdentifier(
                prefix + bankCode.toLowerCase(Locale.ROOT), "drawable", pkg);
        if (resId == 0) {
            resId = context.getResources().getIdentifier("icon_bank_default", "drawable", pkg);
        }
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    // ---------------- 系统功能 ----------------

    public static void callPhone(Context context, String phone) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission; otherwise startActivity
        // throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static void sendMessage(Context context, String phone) {
        // Opens an SMS composer addressed to the number without sending anything.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        context.startActivity(intent);
    }

    public static boolean isQQClientAvailable(Context context) {
        try {
            // Looks up a fixed package name; NameNotFoundException means that package is not
            // installed.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 定位服务（GPS 或网络定位）是否打开
     */
    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) BDTApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 设备号；没有读取电话状态权限时用 ANDROID_ID
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI() {
        Context context = BDTApplication.getInstance();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can return null or throw SecurityException; both cases fall through to
            // ANDROID_ID.
            String imei = tm.getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (SecurityException e) {
            // 无权限
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isDebug() {
        // Reads the debuggable flag from the installed ApplicationInfo, which the build sets
        // rather than anything at run time.
        return (BDTApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 版本名，如 "3.2.0"
     */
    public static String getVersion() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号（内部版本号）
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BDTApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers turn this null into "" for the version name and 0 for the version code.
            return null;
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with signum 1 keeps the digest positive, and %032x pads to 32 lowercase
            // hex digits so leading zero bytes are not lost.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // The platform always provides MD5 and UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    // ---------------- 数据 ----------------

    /**
     * 要素 Bundle（key 为要素 id，值为 DTOElement）转为 key -> 提交值
     */
    public static Map<String, String> bundle2Map(Bundle bundle) {
        Map<String, String> map = new HashMap<String, String>();
        if (bundle == null) {
            return map;
        }
        // Setting the app class loader lets the Bundle unparcel DTOElement values.
        bundle.setClassLoader(DTOElement.class.getClassLoader());
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof DTOElement) {
                map.put(key, ((DTOElement) value).value);
            } else {
                // Other values become their String.valueOf text, and null stays null.
                map.put(key, value == null ? null : String.valueOf(value));
            }
        }
        return map;
    }

    /**
     * 复制一份列表，之后对原列表的增删不影响副本
     */
    public static <T> List<T> cloneTo(List<T> src) {
        // Shallow copy: elements are shared, so changes inside an element show in both lists; a
        // null src throws.
        return new ArrayList<T>(src);
    }

    // ---------------- 图片与文件 ----------------

    /**
     * 图片保存目录（不以分隔符结尾）
     */
    public static String getImageDir() {
        File dir = new File(BDTApplication.getAppDir(), "image");
        if (!dir.exists()) {
            // Created on first use, so the returned path exists unless mkdirs failed.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 投保轨迹截图目录（不以分隔符结尾）
     */
    public static String getTraceDir() {
        File dir = new File(BDTApplication.getAppDir(), "trace");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 时间加随机数的文件名（不含扩展名）
     */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // Fourteen time digits plus a random number from 1000 to 9999, so names are always 18
        // digits long.
        return time + (new Random().nextInt(9000) + 1000);
    }

    /**
     * 压缩图片质量，直到 JPEG 不超过 100KB（质量最低 10）
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is checked in whole KB, so anything under 101 × 1024 bytes ends the loop. Quality
        // steps 100, 90, … down to 10, and the loop also stops there even if the JPEG is still
        // larger.
        while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        // The decoded bitmap keeps the JPEG artefacts but is a full in-memory bitmap again, not
        // the compressed bytes.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 两张图上下拼接成一张
     */
    public static Bitmap addBitmap(Bitmap first, Bitmap second) {
        int width = Math.max(first.getWidth(), second.getWidth());
        // 100×50 over 80×30 gives 100×80, with white showing to the right of the narrower image.
        int height = first.getHeight() + second.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return result;
    }

    /**
     * 轨迹截图存到轨迹目录，文件名 traceId_code.jpg
     */
    public static File saveTraceImage(Context context, String traceId, String code, Bitmap bitmap) {
        // The same traceId and code reuse one name, so a later save overwrites the earlier file.
        File file = new File(getTraceDir(), traceId + "_" + code + ".jpg");
        writeJpeg(bitmap, file);
        return file;
    }

    /**
     * 图片保存到相册
     */
    public static void saveImage(Context context, Bitmap bitmap) {
        File file = new File(getImageDir(), getRandomFileName() + ".jpg");
        if (!writeJpeg(bitmap, file)) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // An IOException from the media store copy is only logged; the method still sends the
            // scan broadcast and shows the toast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 90; the stream is closed in finally on every path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; NO_WRAP keeps the Base64 output
        // on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * base64 内容转图片（非 base64 字符如逗号会被跳过）
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Unlike base64ToBitmap1, bad Base64 throws IllegalArgumentException to the caller; bytes
        // that are not an image give null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 网页传来的图片：可带 "data:image/png;base64," 前缀；解析失败返回 null
     */
    public static Bitmap base64ToBitmap1(String data) {
        String base64 = data;
        // Everything up to and including "base64," is dropped, so "data:image/png;base64,<data>"
        // becomes "<data>". Input without the marker is decoded whole.
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            base64 = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image, so null covers both
            // failure kinds.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
