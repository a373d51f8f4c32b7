// Part of the stand-in for the app's servers (see AppServer): the login SDK's sign-in service on
// passport.login.example (a sign-in service, not rebuilt): what a cell may log in as, the SMS code
// and the sign-in with it, the account checks before a cell changes. It shares the users, codes and tokens of the app's own login
// (ShellRoutes), so a user signed in here is the same user there.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class LoginRoutes {

    private static final String PREFIX = "passport.login.example/passport/login/v5/";

    private LoginRoutes() {
    }

    static void register() {
        AppServer.route(PREFIX + "gateKeeper", LoginRoutes::gateKeeper);
        AppServer.route(PREFIX + "sendCode", LoginRoutes::sendCode);
        AppServer.route(PREFIX + "signInByCode", LoginRoutes::signInByCode);
        AppServer.route(PREFIX + "signInByFace", LoginRoutes::signInByFace);
        AppServer.route(PREFIX + "resetPassword", LoginRoutes::resetPassword);
        AppServer.route(PREFIX + "forgetPassword", LoginRoutes::forgetPassword);
        AppServer.route(PREFIX + "getEmailInfo", LoginRoutes::getEmailInfo);
        AppServer.route(PREFIX + "setEmail", LoginRoutes::setEmail);
        AppServer.route(PREFIX + "sendActivateEmail", LoginRoutes::sendActivateEmail);
        AppServer.route(PREFIX + "setCell", LoginRoutes::setCell);
        AppServer.route(PREFIX + "deleteAccount", LoginRoutes::deleteAccount);
        AppServer.route(PREFIX + "getIdentity", LoginRoutes::getIdentity);
        AppServer.route(PREFIX + "checkIdentity", LoginRoutes::checkIdentity);
        AppServer.route(PREFIX + "getAuthList", LoginRoutes::getAuthList);
        AppServer.route(PREFIX + "setAuth", LoginRoutes::setAuth);
        AppServer.route(PREFIX + "getIdentityStatus", LoginRoutes::getIdentityStatus);
        AppServer.route(PREFIX + "confirmQR", LoginRoutes::confirmQR);
        AppServer.route(PREFIX + "getQRCode", LoginRoutes::qrCode);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> table(String name) {
        return (Map<String, String>) AppServer.state.computeIfAbsent(name, k -> new ConcurrentHashMap<String, String>());
    }

    private static Map<String, Object> reply(int errno, String error) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errno", errno);
        reply.put("error", error);
        return reply;
    }

    private static boolean isCell(String cell) {
        return cell != null && cell.matches("1\\d{10}");
    }

    private static Map<String, Object> role(int id, String text, int loginType) {
        Map<String, Object> role = new LinkedHashMap<>();
        role.put("id", id);
        role.put("text", text);
        role.put("login_type", loginType);
        return role;
    }

    /**
     * A known user may ride on their own (role 0) or for their company (role 2); a new cell has
     * no roles yet. The login type is 1 (password) once the user has set one, else 0 (SMS code).
     */
    private static Object gateKeeper(AppServer.Request request) {
        String cell = request.param("cell");
        if (!isCell(cell)) {
            return reply(40001, "手机号格式不正确");
        }
        ShellRoutes.User user = ShellRoutes.users().get(cell);
        List<Map<String, Object>> roles = new ArrayList<>();
        if (user != null) {
            int loginType = user.password == null ? 0 : 1;
            roles.add(role(0, "个人用车", loginType));
            roles.add(role(2, user.companyName, loginType));
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("roles", roles);
        return reply;
    }

    /** Sends a 4-digit code to the cell (kept as the app's own login keeps its codes). */
    private static Object sendCode(AppServer.Request request) {
        String cell = request.param("cell");
        if (!isCell(cell)) {
            return reply(40001, "手机号格式不正确");
        }
        table("shell.codes").put(cell, String.format("%04d", Math.abs(UUID.randomUUID().hashCode()) % 10000));
        return reply(0, "");
    }

    /** Signs in with the code last sent to the cell; a new cell becomes a user. */
    private static Object signInByCode(AppServer.Request request) {
        String cell = request.param("cell");
        String code = table("shell.codes").get(cell == null ? "" : cell);
        if (code == null || !code.equals(request.param("code"))) {
            return reply(41002, "验证码错误");
        }
        table("shell.codes").remove(cell);
        ShellRoutes.User user = ShellRoutes.users().get(cell);
        if (user == null) {
            user = new ShellRoutes.User(cell, 1000 + ShellRoutes.users().size());
            ShellRoutes.users().put(cell, user);
        }
        return signedIn(user, cell);
    }

    /** A registered cell signs in once its face check passed (the check is the host's device, FaceService). */
    private static Object signInByFace(AppServer.Request request) {
        String cell = request.param("cell");
        ShellRoutes.User user = cell == null ? null : ShellRoutes.users().get(cell);
        // The face check is the device's (FaceService): it passes only where a test's own call lets it.
        if (user == null || !com.didichuxing.dfbasesdk.FaceService.passing) {
            return reply(41004, "人脸验证未通过");
        }
        return signedIn(user, cell);
    }

    private static Object signedIn(ShellRoutes.User user, String cell) {
        String token = UUID.randomUUID().toString().replace("-", "");
        table("shell.tokens").put(token, cell);
        Map<String, Object> reply = reply(0, "");
        reply.put("ticket", token);
        reply.put("uid", user.uid);
        reply.put("cell", cell);
        return reply;
    }

    /** A field the page sent encoded (EncryptUtils) when its flag is 1, else as typed. */
    private static String plain(String value, boolean encoded) {
        return value == null || !encoded ? value : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /** The signed-in user (by ticket) changes the password: the old one must match. */
    private static Object resetPassword(AppServer.Request request) {
        String ticket = request.param("ticket");
        String cell = ticket == null ? null : table("shell.tokens").get(ticket);
        ShellRoutes.User user = cell == null ? null : ShellRoutes.users().get(cell);
        if (user == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        boolean encoded = request.param("passwordEncrypt") != null && Double.parseDouble(request.param("passwordEncrypt")) == 1;
        String password = plain(request.param("password"), encoded);
        if (user.password != null && !user.password.equals(password)) {
            return reply(40005, "原密码错误");
        }
        user.password = plain(request.param("newPassword"), encoded);
        return reply(0, "");
    }

    /** A cell's holder proves it with the code last sent to it, and may then set a password. */
    private static Object forgetPassword(AppServer.Request request) {
        String cell = request.param("cell") != null ? request.param("cell") : plain(request.param("cellEncrypted"), true);
        String code = table("shell.codes").get(cell == null ? "" : cell);
        if (code == null || !code.equals(request.param("code")) || ShellRoutes.users().get(cell) == null) {
            return reply(41010, "身份信息校验失败");
        }
        return reply(41004, "");
    }

    /** The cell the request's ticket was given to, or null. */
    private static String ticketCell(AppServer.Request request) {
        String ticket = request.param("ticket");
        return ticket == null ? null : table("shell.tokens").get(ticket);
    }

    /** The account's email, shown hidden, and its status: 1 once activated (with the time), else 0. */
    private static Object getEmailInfo(AppServer.Request request) {
        String cell = ticketCell(request);
        if (cell == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        Map<String, Object> reply = reply(0, "");
        String email = table("login.emails").get(cell);
        String activated = table("login.emailsActivated").get(cell);
        reply.put("email", email == null ? "" : email.replaceAll("^(.).*(@.*)$", "$1***$2"));
        reply.put("emailStatus", activated == null ? 0 : 1);
        reply.put("activationTime", activated == null ? 0 : Long.parseLong(activated));
        return reply;
    }

    /** A new email first asks for the code sent to the cell (41000); with the right code it is set. */
    private static Object setEmail(AppServer.Request request) {
        String cell = ticketCell(request);
        String email = request.param("newEmail");
        if (cell == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        if (email == null || !email.contains("@")) {
            return reply(51001, "邮箱格式不正确");
        }
        if (request.param("code") == null) {
            return reply(41000, "");
        }
        String code = table("shell.codes").get(cell);
        if (code == null || !code.equals(request.param("code"))) {
            return reply(41002, "验证码错误");
        }
        table("shell.codes").remove(cell);
        table("login.emails").put(cell, email);
        table("login.emailsActivated").remove(cell);
        Map<String, Object> reply = reply(0, "");
        reply.put("email", email);
        return reply;
    }

    /** Sends the activation mail to the account's email (there must be one). */
    private static Object sendActivateEmail(AppServer.Request request) {
        String cell = ticketCell(request);
        if (cell == null || table("login.emails").get(cell) == null) {
            return reply(51003, "请先填写邮箱");
        }
        return reply(0, "");
    }

    /**
     * The signed-in user moves to a new cell, proved by the code last sent to it. A cell that
     * another account holds is first put to the user to confirm (41017) when the page asks for the
     * check; confirmed, the other account loses it.
     */
    private static Object setCell(AppServer.Request request) {
        String cell = ticketCell(request);
        ShellRoutes.User user = cell == null ? null : ShellRoutes.users().get(cell);
        if (user == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        String newCell = request.param("newCell") != null ? request.param("newCell") : plain(request.param("newCellEncrypted"), true);
        if (!isCell(newCell) || newCell.equals(cell)) {
            return reply(41001, "请输入新的手机号");
        }
        String code = table("shell.codes").get(newCell);
        if (request.param("newCode") == null) {
            return reply(41000, "");
        }
        if (code == null || !code.equals(request.param("newCode"))) {
            return reply(41002, "验证码错误");
        }
        if (ShellRoutes.users().containsKey(newCell) && "true".equals(request.param("checkChangeable"))) {
            Map<String, Object> reply = reply(41017, "该手机号已被其他账号使用");
            reply.put("text", "手机号" + newCell + "已绑定其他账号，更换后该账号将无法使用此手机号登录");
            return reply;
        }
        table("shell.codes").remove(newCell);
        ShellRoutes.User moved = new ShellRoutes.User(newCell, user.uid);
        moved.password = user.password;
        ShellRoutes.users().remove(cell);
        ShellRoutes.users().put(newCell, moved);
        table("shell.tokens").put(request.param("ticket"), newCell);
        return reply(0, "");
    }

    /** Deleting the signed-in account first shows what deletion means (41000, the page's own texts). */
    private static Object deleteAccount(AppServer.Request request) {
        String cell = ticketCell(request);
        if (cell == null || ShellRoutes.users().get(cell) == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        return reply(41000, "");
    }

    /** The cell a request names, plain or encrypted. */
    private static String givenCell(AppServer.Request request) {
        String cell = request.param("cell");
        return cell != null && !cell.isEmpty() ? cell : plain(request.param("cellEncrypted"), true);
    }

    /**
     * Confirms the account whose cell is to change: the account handed in (its encrypted id) or
     * the cell typed must be a registered user's (else 40001 with the reason).
     */
    private static Object getIdentity(AppServer.Request request) {
        String encrypted = request.param("encryptedCell");
        String cell = encrypted != null && !encrypted.isEmpty() ? plain(encrypted, true) : givenCell(request);
        if (!isCell(cell) || !ShellRoutes.users().containsKey(cell)) {
            return reply(40001, "该手机号未注册，请确认后重试");
        }
        return reply(0, "");
    }

    /**
     * A cell may sign in with a certification once it is a registered user's (else 40001); a cell alone asks
     * only that. What the page typed is compared with the identity the account holds (identities.tsv): the
     * name and the whole ID number (idNo, or idNoEncrypted) that the identity page sends, or the end of the
     * number that the multi-identity page types; one missing or not the account's is refused (41010), and a
     * match certifies the account.
     */
    private static Object checkIdentity(AppServer.Request request) {
        String cell = givenCell(request);
        if (!isCell(cell) || !ShellRoutes.users().containsKey(cell)) {
            return reply(40001, "该手机号未注册，请确认后重试");
        }
        String name = request.param("name");
        String idNo = request.param("idNo") != null ? request.param("idNo") : plain(request.param("idNoEncrypted"), true);
        if (name == null && idNo == null) {
            return reply(0, "");
        }
        String[] held = AppServer.rows("identities.tsv").stream().filter(row -> row[0].equals(cell)).findFirst().orElse(null);
        if (held == null || idNo == null || idNo.trim().isEmpty() || (name != null && !held[1].equals(name.trim()))
                || !(name != null ? held[2].equalsIgnoreCase(idNo.trim()) : held[2].toUpperCase().endsWith(idNo.trim().toUpperCase()))) {
            return reply(41010, "身份信息不匹配，请确认后重试");
        }
        table("login.certified").put(cell, "1");
        return reply(0, "");
    }

    /** Each third-party channel asked about, linked (state 1) once the ticket's account linked it through setAuth. */
    private static Object getAuthList(AppServer.Request request) {
        String cell = ticketCell(request);
        if (cell == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        com.google.gson.JsonArray channels = request.json().getAsJsonArray("channels");
        for (int i = 0; channels != null && i < channels.size(); i++) {
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("authChannel", channels.get(i).getAsString());
            auth.put("state", table("login.auths").containsKey(cell + "/" + channels.get(i).getAsString()) ? 1 : 0);
            data.add(auth);
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("data", data);
        return reply;
    }

    /** Links (bind true) or unlinks the ticket's account and a third-party channel. */
    private static Object setAuth(AppServer.Request request) {
        String cell = ticketCell(request);
        String channel = request.param("channel");
        if (cell == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        if (Boolean.parseBoolean(request.param("bind"))) {
            table("login.auths").put(cell + "/" + channel, "1");
        } else {
            table("login.auths").remove(cell + "/" + channel);
        }
        return reply(0, "");
    }

    /** The ticket's account is certified (status 0) once it passed the identity check, else 1. */
    private static Object getIdentityStatus(AppServer.Request request) {
        String cell = ticketCell(request);
        if (cell == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        Map<String, Object> reply = reply(0, "");
        reply.put("status", table("login.certified").containsKey(cell) ? 0 : 1);
        return reply;
    }

    /**
     * A login page on another device asks for a QR code to show: a new code, not yet confirmed, and the
     * link that the code carries, which the app's scanner opens as the confirmation page.
     */
    private static Object qrCode(AppServer.Request request) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        table("login.qr").put(sign, "");
        Map<String, Object> reply = reply(0, "");
        reply.put("code_sign", sign);
        reply.put("qr_link", "didies://native?target=com.didi.unifylogin.entrance.AuthorizeActivity&qr_code_sign=" + sign);
        return reply;
    }

    /**
     * The signed-in user confirms the QR code another device shows: that code's login goes to the ticket's cell,
     * once, and only for a code that a login page was given.
     */
    private static Object confirmQR(AppServer.Request request) {
        String cell = ticketCell(request);
        String sign = request.param("code_sign");
        if (cell == null) {
            return reply(40003, "登录已失效，请重新登录");
        }
        if (sign == null || !table("login.qr").replace(sign, "", cell)) {
            return reply(40001, "二维码已失效，请重新扫码");
        }
        return reply(0, "");
    }
}
