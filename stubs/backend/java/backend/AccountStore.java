package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The account area's data of one stand-in (AccountRoutes serves it): users, the SMS codes sent to
 * phones, uploaded images, each user's emergency contacts, synchronised address book and messages.
 * Sessions (token -> user id) live in the shared State.tokens.
 * <p>
 * Tests and the start read it through {@link #get()}: {@code AccountStore.get().smsCode(phone)}
 * is the code last texted to that phone; {@link #addMessage} lets other areas (an order placed,
 * paid, cancelled ...) leave a message for a user.
 * <p>
 * State.reset() (before each test) empties it too (State.onReset).
 */
public final class AccountStore {

    /** Mainland mobile numbers, as the servers accept them. */
    public static final String MOBILE = "^(1[3-9])\\d{9}$";
    /** A code is valid this long after it was texted. */
    public static final long CODE_TTL_MILLIS = 5 * 60_000L;
    /** A phone gets no new code sooner than this after the last one. */
    public static final long RESEND_MILLIS = 60_000L;

    private static final Map<State, AccountStore> STORES = new WeakHashMap<>();

    /** The store of the given stand-in state (made on first use). */
    public static synchronized AccountStore of(State state) {
        AccountStore s = STORES.get(state);
        if (s == null) {
            s = new AccountStore(state);
            STORES.put(state, s);
        }
        return s;
    }

    /** The store of the running stand-in. */
    public static AccountStore get() {
        return of(Backend.state());
    }

    /** One account. */
    public static final class User {
        public final String userId;
        public final String mobile;
        public String nickname = "";
        public String profile = "";
        public String email = "";
        public int gender;
        public int status = 1;
        public String pushToken = "";
        public final long created;

        User(String userId, String mobile, long created) {
            this.userId = userId;
            this.mobile = mobile;
            this.created = created;
        }

        /** As the app's User class reads it, with the token of this session. */
        public JsonObject toJson(String token) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", userId);
            o.addProperty("loginName", mobile);
            o.addProperty("mobile", mobile);
            o.addProperty("email", email);
            o.addProperty("token", token);
            o.addProperty("gender", gender);
            o.addProperty("profile", profile);
            o.addProperty("nickname", nickname);
            o.addProperty("status", status);
            return o;
        }
    }

    /** A code texted to a phone. */
    public static final class SmsCode {
        public final String phone;
        public final String code;
        public final long sentAt;

        SmsCode(String phone, String code, long sentAt) {
            this.phone = phone;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** An uploaded image. */
    public static final class Upload {
        public final String imagePath;
        public final String imageUrl;
        public final String pathType;
        public final String userId;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String imagePath, String imageUrl, String pathType, String userId, String fileName,
               String contentType, byte[] bytes) {
            this.imagePath = imagePath;
            this.imageUrl = imageUrl;
            this.pathType = pathType;
            this.userId = userId;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A message to a user; the English texts are optional. */
    public static final class Message {
        public final int msgId;
        public final String userId;
        public final int msgType;
        public final long orderNo;
        public final String title;
        public final String text;
        public final String titleEn;
        public final String textEn;
        public final long sendTime;
        public int readStatus;

        Message(int msgId, String userId, int msgType, long orderNo, String title, String text,
                String titleEn, String textEn, long sendTime) {
            this.msgId = msgId;
            this.userId = userId;
            this.msgType = msgType;
            this.orderNo = orderNo;
            this.title = title;
            this.text = text;
            this.titleEn = titleEn;
            this.textEn = textEn;
            this.sendTime = sendTime;
        }

        /** As the app's Message class reads it (orderStatus is the text shown under the title). */
        public JsonObject toJson(boolean english) {
            JsonObject o = new JsonObject();
            o.addProperty("msgId", msgId);
            o.addProperty("msgType", msgType);
            o.addProperty("readStatus", readStatus);
            o.addProperty("orderStatus", english && textEn != null ? textEn : text);
            o.addProperty("orderNo", orderNo);
            o.addProperty("title", english && titleEn != null ? titleEn : title);
            o.addProperty("sendTime", sendTime);
            return o;
        }
    }

    /** Message types: 1 about an order, 2 from the system. */
    public static final int MSG_ORDER = 1;
    public static final int MSG_SYSTEM = 2;

    private final State state;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userOfPhone = new LinkedHashMap<>();
    private final Map<String, List<SmsCode>> codes = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> contacts = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> addressBooks = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private int nextUserId = 10001;
    private int nextMsgId = 1;

    private AccountStore(State state) {
        this.state = state;
        state.onReset(this::clear);
    }

    /** Starts empty again (State.reset()). */
    private synchronized void clear() {
        users.clear();
        userOfPhone.clear();
        codes.clear();
        uploads.clear();
        contacts.clear();
        addressBooks.clear();
        messages.clear();
        nextUserId = 10001;
        nextMsgId = 1;
    }

    //region SMS codes and sessions

    /**
     * Texts a new 6-digit code to the phone; null when the last one was sent less than
     * RESEND_MILLIS ago.
     */
    public synchronized SmsCode sendCode(String phone) {
        long now = state.now();
        List<SmsCode> sent = codes.get(phone);
        if (sent != null && !sent.isEmpty() && now - sent.get(sent.size() - 1).sentAt < RESEND_MILLIS) {
            return null;
        }
        SmsCode c = new SmsCode(phone, String.format(Locale.US, "%06d", random.nextInt(1_000_000)), now);
        if (sent == null) {
            sent = new ArrayList<>();
            codes.put(phone, sent);
        }
        sent.add(c);
        System.out.println("[backend] SMS to " + phone + ": code " + c.code);
        return c;
    }

    /** The code last texted to the phone (used or not), or null if none was sent. */
    public synchronized String smsCode(String phone) {
        List<SmsCode> sent = codes.get(phone);
        return sent == null || sent.isEmpty() ? null : sent.get(sent.size() - 1).code;
    }

    /** Every code texted to the phone, oldest first. */
    public synchronized List<SmsCode> smsCodes(String phone) {
        List<SmsCode> sent = codes.get(phone);
        return sent == null ? Collections.<SmsCode>emptyList() : new ArrayList<>(sent);
    }

    /** Why a login is refused. */
    public enum LoginError { NO_CODE, WRONG_CODE, EXPIRED_CODE }

    /** What a login attempt gave: the user and the new session's token, or an error. */
    public static final class LoginResult {
        public final User user;
        public final String token;
        public final LoginError error;

        LoginResult(User user, String token, LoginError error) {
            this.user = user;
            this.token = token;
            this.error = error;
        }
    }

    /**
     * Checks the code against the last one texted to the phone (it is good once, for
     * CODE_TTL_MILLIS); on success makes the account if the phone has none and opens a session.
     */
    public synchronized LoginResult login(String phone, String code, String pushToken) {
        List<SmsCode> sent = codes.get(phone);
        if (sent == null || sent.isEmpty()) {
            return new LoginResult(null, null, LoginError.NO_CODE);
        }
        SmsCode last = sent.get(sent.size() - 1);
        if (!last.code.equals(code)) {
            return new LoginResult(null, null, LoginError.WRONG_CODE);
        }
        if (state.now() - last.sentAt > CODE_TTL_MILLIS) {
            return new LoginResult(null, null, LoginError.EXPIRED_CODE);
        }
        sent.clear();
        User user = userByPhone(phone);
        if (user == null) {
            user = new User(String.valueOf(nextUserId++), phone, state.now());
            users.put(user.userId, user);
            userOfPhone.put(phone, user.userId);
            addMessage(user.userId, MSG_SYSTEM, 0, "欢迎加入", "注册成功，开始您的第一次租车之旅吧。",
                    "Welcome", "Your account is ready: book your first car.");
        }
        if (pushToken != null) {
            user.pushToken = pushToken;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, user.userId);
        return new LoginResult(user, token, null);
    }

    /** Ends the session of the token; false if it held none. */
    public synchronized boolean logout(String token) {
        return token != null && state.tokens.remove(token) != null;
    }

    public synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User userByPhone(String phone) {
        String id = userOfPhone.get(phone);
        return id == null ? null : users.get(id);
    }

    /** The user whose session the request's authorization header names, or null. */
    public User userOf(Call call) {
        String token = call.token();
        return token.isEmpty() ? null : user(state.tokens.get(token));
    }

    //endregion

    //region uploads

    public synchronized Upload addUpload(String userId, String pathType, String fileName, String contentType, byte[] bytes) {
        String ext = "jpg";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && dot < fileName.length() - 1) {
            ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
        }
        String day = java.time.Instant.ofEpochMilli(state.now()).atZone(java.time.ZoneId.of("Asia/Shanghai"))
                .toLocalDate().toString().replace("-", "");
        String imagePath = "upload/" + pathType + "/" + day + "/"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 16) + "." + ext;
        Upload u = new Upload(imagePath, "https://" + Hosts.IMG + "/" + imagePath, pathType, userId,
                fileName, contentType, bytes);
        uploads.put(imagePath, u);
        return u;
    }

    /** An uploaded image by its imagePath or imageUrl, or null. */
    public synchronized Upload upload(String pathOrUrl) {
        if (pathOrUrl == null) {
            return null;
        }
        String prefix = "https://" + Hosts.IMG + "/";
        return uploads.get(pathOrUrl.startsWith(prefix) ? pathOrUrl.substring(prefix.length()) : pathOrUrl);
    }

    //endregion

    //region contacts

    /** The user's emergency contacts ({name, mobile}), in the order they were added. */
    public synchronized List<JsonObject> contacts(String userId) {
        List<JsonObject> list = contacts.get(userId);
        return list == null ? new ArrayList<JsonObject>() : copy(list);
    }

    /** Adds the contacts; one with a mobile already listed replaces that entry's name. */
    public synchronized void saveContacts(String userId, List<JsonObject> added) {
        List<JsonObject> list = contacts.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            contacts.put(userId, list);
        }
        for (JsonObject c : added) {
            JsonObject same = null;
            for (JsonObject o : list) {
                if (o.get("mobile").getAsString().equals(c.get("mobile").getAsString())) {
                    same = o;
                }
            }
            if (same != null) {
                same.addProperty("name", c.get("name").getAsString());
            } else {
                list.add(c.deepCopy());
            }
        }
    }

    /** The address book the user's phone last sent. */
    public synchronized List<JsonObject> addressBook(String userId) {
        List<JsonObject> list = addressBooks.get(userId);
        return list == null ? new ArrayList<JsonObject>() : copy(list);
    }

    public synchronized void replaceAddressBook(String userId, List<JsonObject> book) {
        addressBooks.put(userId, copy(book));
    }

    private static List<JsonObject> copy(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    //endregion

    //region messages

    /**
     * Leaves a message for the user, sent now. orderNo 0: not about an order. titleEn/textEn
     * may be null (the Chinese texts are then shown in English too).
     */
    public synchronized Message addMessage(String userId, int msgType, long orderNo, String title, String text,
                                           String titleEn, String textEn) {
        Message m = new Message(nextMsgId++, userId, msgType, orderNo, title, text, titleEn, textEn, state.now());
        messages.add(m);
        return m;
    }

    /** The user's messages, newest first. */
    public synchronized List<Message> messages(String userId) {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).userId.equals(userId)) {
                out.add(messages.get(i));
            }
        }
        // Added in time order; a later sendTime (a moved server clock) still sorts first.
        Collections.sort(out, (a, b) -> Long.compare(b.sendTime, a.sendTime));
        return out;
    }

    /** Marks the user's messages with these ids read; returns how many changed. */
    public synchronized int markRead(String userId, JsonArray ids) {
        int changed = 0;
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.get(i).getAsInt();
            for (Message m : messages) {
                if (m.msgId == id && m.userId.equals(userId) && m.readStatus == 0) {
                    m.readStatus = 1;
                    changed++;
                }
            }
        }
        return changed;
    }

    public synchronized int unreadCount(String userId) {
        int n = 0;
        for (Message m : messages) {
            if (m.userId.equals(userId) && m.readStatus == 0) {
                n++;
            }
        }
        return n;
    }

    //endregion
}
