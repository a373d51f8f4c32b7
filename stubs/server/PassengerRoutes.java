// Part of the stand-in for the app's servers (see AppServer): the signed-in user's frequent
// passengers (list, add, update, delete), the key their personal fields travel under, and the
// user's order tabs that the passenger form asks for. The older pages (com.didi.biz.contact) send the
// same operations through the older request layer, which names no datatype (the newer one sends
// datatype 3 with every request); they are answered in the older shapes: the list as an array of
// passengers (contact_id, contact_name, contact_phone, type), a save with the saved passenger, an
// update or delete with true.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

final class PassengerRoutes {

    private static final String PREFIX = "esapp.service.example/esapp/";
    /** The key the app encrypts phone numbers with (encrypt_version 1). */
    static final String PHONE_KEY = "es.psngr.phone.k";
    /** The card types a passenger may hold: type, name. */
    private static final Object[][] CARD_TYPES = {
            {1, "身份证"},
            {2, "护照"},
            {3, "港澳通行证"},
            {4, "台湾通行证"},
    };

    private PassengerRoutes() {
    }

    /** A frequent passenger as stored: plain values; cards by type, each its number and expiry. */
    private static final class Contact {
        final String id;
        String name;
        String phone;
        String surname;
        String givenName;
        String birthDate;
        final Map<Integer, String[]> cards = new LinkedHashMap<>();
        final String personalKey = UUID.randomUUID().toString().substring(0, 16);

        Contact(String id) {
            this.id = id;
        }
    }

    static void register() {
        AppServer.route(PREFIX + "eListUserContact", PassengerRoutes::list);
        AppServer.route(PREFIX + "eGetSecretKey", PassengerRoutes::secretKey);
        AppServer.route(PREFIX + "eAddUserContact", request -> save(request, true));
        AppServer.route(PREFIX + "eUpdateUserContact", request -> save(request, false));
        AppServer.route(PREFIX + "eDelUserContact", PassengerRoutes::delete);
        AppServer.route(PREFIX + "eOrderTab", PassengerRoutes::orderTab);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Contact> contactsOf(ShellRoutes.User user) {
        Map<String, Map<String, Contact>> all = (Map<String, Map<String, Contact>>) AppServer.state
                .computeIfAbsent("passenger.contacts", k -> new ConcurrentHashMap<String, Map<String, Contact>>());
        return all.computeIfAbsent(user.phone, k -> {
            Map<String, Contact> contacts = new LinkedHashMap<>();
            // the user heads the list as a passenger of their own
            Contact self = new Contact(String.valueOf(user.uid));
            self.name = user.phone.substring(0, 3) + "****" + user.phone.substring(7);
            self.phone = user.phone;
            contacts.put(self.id, self);
            return contacts;
        });
    }

    /** The name the user registered for a passenger's phone, or null. */
    static synchronized String contactName(ShellRoutes.User user, String phone) {
        for (Contact contact : contactsOf(user).values()) {
            if (contact.phone.equals(phone)) {
                return contact.name;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> issuedKeys() {
        return (Map<String, String>) AppServer.state.computeIfAbsent("passenger.keys", k -> new ConcurrentHashMap<String, String>());
    }

    private static Map<String, Object> reply(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    private static Map<String, Object> notSignedIn() {
        return reply(101, "请先登录");
    }

    /** Whether the request comes from the older request layer, which names no datatype. */
    private static boolean older(AppServer.Request request) {
        return request.param("datatype") == null;
    }

    /** A passenger in the older shape. */
    private static Map<String, Object> olderView(Contact contact) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("contact_id", contact.id);
        item.put("contact_name", contact.name);
        item.put("contact_phone", contact.phone);
        item.put("type", 1);
        return item;
    }

    /** The user's passengers, the user first, and the card types they may hold. */
    private static Object list(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return notSignedIn();
        }
        List<Map<String, Object>> passengers = new ArrayList<>();
        synchronized (PassengerRoutes.class) {
            for (Contact contact : contactsOf(user).values()) {
                passengers.add(older(request) ? olderView(contact) : view(contact));
            }
        }
        if (older(request)) {
            Map<String, Object> reply = reply(0, "ok");
            reply.put("data", passengers);
            return reply;
        }
        List<Map<String, Object>> certificate = new ArrayList<>();
        for (Object[] type : CARD_TYPES) {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("card_type", type[0]);
            card.put("card_name", type[1]);
            certificate.add(card);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", passengers);
        data.put("certificate", certificate);
        data.put("tip", "证件信息仅用于为出行人预订差旅服务");
        Map<String, Object> reply = reply(0, "ok");
        reply.put("data", data);
        return reply;
    }

    /** A passenger as the list sends it: birth date and cards under the passenger's own key. */
    private static Map<String, Object> view(Contact contact) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", contact.id);
        item.put("contact_name", contact.name);
        item.put("contact_phone", contact.phone);
        item.put("english_surname", contact.surname);
        item.put("english_name", contact.givenName);
        item.put("personal_secret_key", contact.personalKey);
        item.put("birth_date", encrypt(contact.birthDate, contact.personalKey));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map.Entry<Integer, String[]> entry : contact.cards.entrySet()) {
            String number = entry.getValue()[0];
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("card_type", entry.getKey());
            card.put("card_name", cardName(entry.getKey()));
            card.put("card_no", number.length() > 4 ? "****" + number.substring(number.length() - 4) : number);
            card.put("secret_card_no", encrypt(number, contact.personalKey));
            card.put("expire_date", encrypt(entry.getValue()[1], contact.personalKey));
            cards.add(card);
        }
        item.put("card_list", cards);
        return item;
    }

    private static String cardName(int type) {
        for (Object[] t : CARD_TYPES) {
            if ((int) t[0] == type) {
                return (String) t[1];
            }
        }
        return null;
    }

    /** A fresh key for the user's next save to encrypt the birth date and card numbers with. */
    private static Object secretKey(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return notSignedIn();
        }
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        issuedKeys().put(user.phone, key);
        Map<String, Object> reply = reply(0, "ok");
        reply.put("data", key);
        return reply;
    }

    /** Adds a passenger, or changes the one the request names by its id; answers with its id. */
    private static Object save(AppServer.Request request, boolean add) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return notSignedIn();
        }
        String name = request.param("contact_name");
        String phone = request.param("contact_phone");
        boolean encrypted = "1".equals(request.param("encrypt_version"));
        if (encrypted) {
            phone = decrypt(phone, PHONE_KEY);
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return reply(201, "手机号格式不正确");
        }
        if (name == null || name.trim().isEmpty()) {
            return reply(202, "请输入出行人姓名");
        }
        String key = issuedKeys().get(user.phone);
        if (encrypted && key == null) {
            return reply(203, "请先获取密钥");
        }
        synchronized (PassengerRoutes.class) {
            Map<String, Contact> contacts = contactsOf(user);
            Contact contact;
            if (add) {
                for (Contact other : contacts.values()) {
                    if (other.phone.equals(phone)) {
                        return reply(204, "该出行人已存在");
                    }
                }
                contact = new Contact(UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            } else {
                String id = request.param("id") != null ? request.param("id") : request.param("contact_id");
                contact = id == null ? null : contacts.get(id);
                if (contact == null) {
                    return reply(205, "出行人不存在");
                }
            }
            contact.name = name.trim();
            contact.phone = phone;
            contact.surname = request.param("english_surname");
            contact.givenName = request.param("english_name");
            String birthDate = request.param("birth_date");
            contact.birthDate = encrypted ? decrypt(birthDate, key) : birthDate;
            String cardList = request.param("card_list");
            contact.cards.clear();
            if (cardList != null && !cardList.isEmpty()) {
                JsonArray cards = JsonParser.parseString(cardList).getAsJsonArray();
                for (JsonElement element : cards) {
                    int type = element.getAsJsonObject().get("card_type").getAsInt();
                    String number = element.getAsJsonObject().get("card_no").getAsString();
                    String expiry = element.getAsJsonObject().has("expire_date") ? element.getAsJsonObject().get("expire_date").getAsString() : "";
                    // a card kept from before comes back under the passenger's own key
                    String plain = decrypt(number, key);
                    boolean kept = plain.isEmpty();
                    contact.cards.put(type, new String[]{kept ? decrypt(number, contact.personalKey) : plain,
                            kept ? decrypt(expiry, contact.personalKey) : decrypt(expiry, key)});
                }
            }
            contacts.put(contact.id, contact);
            if (encrypted) {
                issuedKeys().remove(user.phone);
            }
            Map<String, Object> reply = reply(0, "ok");
            reply.put("data", !older(request) ? contact.id : add ? olderView(contact) : (Object) true);
            return reply;
        }
    }

    /** Deletes the passenger the request names by its id; the user's own entry stays. */
    private static Object delete(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return notSignedIn();
        }
        String id = request.param("id") != null ? request.param("id") : request.param("contact_id");
        synchronized (PassengerRoutes.class) {
            Map<String, Contact> contacts = contactsOf(user);
            if (String.valueOf(user.uid).equals(id)) {
                return reply(206, "本人信息不可删除");
            }
            if (id == null || contacts.remove(id) == null) {
                return reply(205, "出行人不存在");
            }
        }
        Map<String, Object> reply = reply(0, "ok");
        reply.put("data", older(request) ? (Object) true : id);
        return reply;
    }

    /** The user's order tabs: the users of this server belong to no business trip policy, so none travels on business. */
    private static Object orderTab(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            return notSignedIn();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("travel", 0);
        data.put("hotel", 0);
        Map<String, Object> reply = reply(0, "ok");
        reply.put("data", data);
        return reply;
    }

    private static String encrypt(String plain, String key) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    static String decrypt(String encrypted, String key) {
        if (encrypted == null || encrypted.isEmpty() || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
