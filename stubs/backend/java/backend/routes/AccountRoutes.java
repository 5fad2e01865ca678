package backend.routes;

import backend.AccountStore;
import backend.Call;
import backend.Hosts;
import backend.Reply;
import backend.Router;
import backend.Routes;
import backend.State;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accounts: SMS codes and login/logout on the portal host (sessions go into State.tokens), the
 * image upload (portal /upload/image, any pathType: avatar 7, ID card 5, licence 6 ...) and the
 * stored images on the image host, the profile (nickname, avatar), emergency contacts and the
 * address-book sync, and the user's messages (list, read, unread count). Data: AccountStore.
 */
public class AccountRoutes implements Routes {

    /** Longest nickname the servers keep. */
    static final int NICKNAME_MAX = 20;
    /** Largest image the upload takes. */
    static final int UPLOAD_MAX_BYTES = 10 * 1024 * 1024;
    static final int PAGE_SIZE_MAX = 100;

    @Override
    public void register(Router router, final State state) {
        final AccountStore store = AccountStore.of(state);

        // LoginModel.sendCode: {"phoneNo","crowdType":"1"}; the app starts its countdown on 200.
        router.post(Hosts.PORTAL, "/sms/verifycode", null, call -> {
            String phone = trim(call.bodyString("phoneNo"));
            if (phone == null || !phone.matches(AccountStore.MOBILE)) {
                return Reply.fail(1001, text(call, "手机号格式不正确", "Invalid mobile number"));
            }
            if (store.sendCode(phone) == null) {
                return Reply.fail(1002, text(call, "验证码发送过于频繁，请稍后再试", "Codes are sent too often, try again later"));
            }
            return Reply.ok(text(call, "验证码已发送", "Verification code sent"), null);
        });

        // LoginPresenter.login: {"mobile","pushToken","smsVerifyCode","loginFrom":"3"} -> User.
        router.post(Hosts.PORTAL, "/user/login", null, call -> {
            String phone = trim(call.bodyString("mobile"));
            String code = trim(call.bodyString("smsVerifyCode"));
            if (phone == null || !phone.matches(AccountStore.MOBILE)) {
                return Reply.fail(1001, text(call, "手机号格式不正确", "Invalid mobile number"));
            }
            if (code == null || !code.matches("^[0-9]{6}$")) {
                return Reply.fail(1003, text(call, "请输入6位验证码", "Enter the 6-digit code"));
            }
            AccountStore.LoginResult r = store.login(phone, code, call.bodyString("pushToken"));
            if (r.error == AccountStore.LoginError.NO_CODE) {
                return Reply.fail(1004, text(call, "请先获取验证码", "Request a verification code first"));
            } else if (r.error == AccountStore.LoginError.WRONG_CODE) {
                return Reply.fail(1005, text(call, "验证码错误", "Wrong verification code"));
            } else if (r.error == AccountStore.LoginError.EXPIRED_CODE) {
                return Reply.fail(1006, text(call, "验证码已过期，请重新获取", "The code has expired, request a new one"));
            }
            return Reply.ok(text(call, "登录成功", "Logged in"), r.user.toJson(r.token));
        });

        router.post(Hosts.PORTAL, "/user/logout", null, call -> {
            if (!store.logout(call.token())) {
                return notLoggedIn(call);
            }
            return Reply.ok(text(call, "已退出登录", "Logged out"), null);
        });

        // UserInfoModel.uploadFile: multipart parts "file" (the image) and "pathType".
        router.post(Hosts.PORTAL, "/upload/image", null, call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            Map<String, Part> parts = multipart(call);
            Part type = parts.get("pathType");
            Part file = parts.get("file");
            String pathType = type == null ? null : new String(type.body, StandardCharsets.UTF_8).trim();
            if (pathType == null || !pathType.matches("\\d{1,3}")) {
                return Reply.fail(1010, text(call, "上传类型错误", "Invalid upload type"));
            }
            if (file == null || file.body.length == 0) {
                return Reply.fail(1011, text(call, "请选择图片", "No image in the upload"));
            }
            if (file.body.length > UPLOAD_MAX_BYTES) {
                return Reply.fail(1012, text(call, "图片不能超过10M", "The image is larger than 10 MB"));
            }
            String contentType = imageType(file.body);
            if (contentType == null) {
                return Reply.fail(1013, text(call, "文件不是图片", "The file is not an image"));
            }
            AccountStore.Upload u = store.addUpload(user.userId, pathType, file.fileName, contentType, file.body);
            JsonObject data = new JsonObject();
            data.addProperty("imagePath", u.imagePath);
            data.addProperty("imageUrl", u.imageUrl);
            return Reply.ok(data);
        });

        router.get(Hosts.IMG, "/upload/*", null, call -> {
            AccountStore.Upload u = store.upload(call.path.substring(1));
            return u == null ? Reply.status(404, "no image " + call.path) : Reply.bytes(u.contentType, u.bytes);
        });

        // {"img": imagePath of an upload} -> the avatar.
        router.post(Hosts.BASE, "/user/profile/update", "2010005", call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            AccountStore.Upload u = store.upload(trim(call.bodyString("img")));
            if (u == null || !user.userId.equals(u.userId)) {
                return Reply.fail(1020, text(call, "头像图片不存在", "No such uploaded image"));
            }
            synchronized (store) {
                user.profile = u.imageUrl;
            }
            return Reply.ok(null);
        });

        router.post(Hosts.BASE, "/user/info/update", "2010012", call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            String nickname = trim(call.bodyString("nickname"));
            if (nickname == null || nickname.isEmpty()) {
                return Reply.fail(1021, text(call, "昵称不能为空", "The nickname is empty"));
            }
            if (nickname.codePointCount(0, nickname.length()) > NICKNAME_MAX) {
                return Reply.fail(1022, text(call, "昵称不能超过20个字", "The nickname is longer than 20 characters"));
            }
            synchronized (store) {
                user.nickname = nickname;
            }
            return Reply.ok(null);
        });

        // Emergency contacts: [{name, mobile}].
        router.get(Hosts.BASE, "/contacts", "2010007", call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            return Reply.ok(store.contacts(user.userId));
        });

        router.post(Hosts.BASE, "/contacts/save", "2010008", call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            List<JsonObject> list = new ArrayList<>();
            Reply refused = contactList(call, list, true);
            if (refused != null) {
                return refused;
            }
            for (JsonObject c : list) {
                if (c.get("mobile").getAsString().equals(user.mobile)) {
                    return Reply.fail(1032, text(call, "紧急联系人不能是本人", "The emergency contact cannot be yourself"));
                }
            }
            store.saveContacts(user.userId, list);
            return Reply.ok(text(call, "保存成功", "Saved"), null);
        });

        // The phone's address book: replaces the one sent before; numbers as the phone keeps them.
        router.post(Hosts.BASE, "/user/contacts/sync", "2010013", call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            List<JsonObject> list = new ArrayList<>();
            Reply refused = contactList(call, list, false);
            if (refused != null) {
                return refused;
            }
            store.replaceAddressBook(user.userId, list);
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            return Reply.ok(data);
        });

        // Messages, newest first, pages from 1: MsgData {records,total,size,current,pages}.
        router.get(Hosts.BASE, "/user/msg/list", "2010006", call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            int page = intQuery(call, "pageNumber", 1);
            int size = intQuery(call, "pageSize", 20);
            if (page < 1 || size < 1 || size > PAGE_SIZE_MAX) {
                return Reply.fail(400, text(call, "分页参数错误", "Invalid page"));
            }
            List<AccountStore.Message> all = store.messages(user.userId);
            JsonArray records = new JsonArray();
            synchronized (store) {
                for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                    records.add(all.get(i).toJson(call.english()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("records", records);
            data.addProperty("total", all.size());
            data.addProperty("size", size);
            data.addProperty("current", page);
            data.addProperty("pages", (all.size() + size - 1) / size);
            return Reply.ok(data);
        });

        router.post(Hosts.BASE, "/user/msg/read", "2010010", call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            JsonElement ids = call.jsonObject().get("msgIds");
            if (ids == null || !ids.isJsonArray()) {
                return Reply.fail(400, text(call, "缺少参数 msgIds", "msgIds required"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", store.markRead(user.userId, ids.getAsJsonArray()));
            return Reply.ok(data);
        });

        // MyPresenter reads data.count.
        router.get(Hosts.BASE, "/user/msg/unread/count", "2010009", call -> {
            AccountStore.User user = store.userOf(call);
            if (user == null) {
                return notLoggedIn(call);
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", store.unreadCount(user.userId));
            return Reply.ok(data);
        });
    }

    /**
     * Reads a body [{name, mobile}] into list; null when it is good, else the refusal. strict: the
     * mobile must be a mainland number (emergency contacts); otherwise any number with 3 or more
     * digits (an address book holds landlines and foreign numbers too).
     */
    private static Reply contactList(Call call, List<JsonObject> list, boolean strict) {
        JsonElement body = call.json();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Reply.fail(1030, text(call, "联系人不能为空", "No contact given"));
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString().trim() : "";
            String mobile = o.has("mobile") && !o.get("mobile").isJsonNull() ? o.get("mobile").getAsString().trim() : "";
            boolean good = strict ? mobile.matches(AccountStore.MOBILE) : mobile.matches("^\\+?\\d{3,20}$");
            if ((strict && name.isEmpty()) || !good) {
                return Reply.fail(1031, text(call, "联系人信息不完整或手机号不正确: " + name + " " + mobile,
                        "Incomplete contact or wrong number: " + name + " " + mobile));
            }
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            c.addProperty("mobile", mobile);
            list.add(c);
        }
        return null;
    }

    private static Reply notLoggedIn(Call call) {
        return Reply.fail(401, text(call, "请先登录", "Please log in"));
    }

    private static String text(Call call, String zh, String en) {
        return call.english() ? en : zh;
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static int intQuery(Call call, String name, int otherwise) {
        String v = call.query(name);
        if (v == null || v.isEmpty()) {
            return otherwise;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The image type the bytes start with (JPEG, PNG, GIF, WebP, BMP), or null. */
    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') {
            return "image/bmp";
        }
        return null;
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] body;

        Part(String name, String fileName, byte[] body) {
            this.name = name;
            this.fileName = fileName;
            this.body = body;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name (empty when the body is not one). */
    static Map<String, Part> multipart(Call call) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = call.header("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (m == null || !m.find()) {
            return parts;
        }
        byte[] body = call.body;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLine(body, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int next = indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), contentStart);
            if (next < 0) {
                break;
            }
            byte[] content = new byte[next - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            Matcher n = NAME.matcher(headers);
            if (n.find()) {
                Matcher f = FILE_NAME.matcher(headers);
                parts.put(n.group(1), new Part(n.group(1), f.find() ? f.group(1) : null, content));
            }
            pos = next + 2;
        }
        return parts;
    }

    private static int skipLine(byte[] b, int from) {
        for (int i = from; i + 1 < b.length; i++) {
            if (b[i] == '\r' && b[i + 1] == '\n') {
                return i + 2;
            }
        }
        return b.length;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
