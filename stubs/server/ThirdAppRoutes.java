// Part of the stand-in for the app's servers (see AppServer): a third-party app's sign-in. An auth
// code that the server gave a third-party app for one of its users (thirdapp.codes: code to phone)
// is exchanged once for a new token of that user; any other code is refused.
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ThirdAppRoutes {

    private ThirdAppRoutes() {
    }

    static void register() {
        AppServer.route("esapp.service.example/esapp/eThirdPartyAuth", ThirdAppRoutes::auth);
    }

    @SuppressWarnings("unchecked")
    private static Object auth(AppServer.Request request) {
        Map<String, String> codes = (Map<String, String>) AppServer.state.computeIfAbsent("thirdapp.codes", k -> new ConcurrentHashMap<String, String>());
        String code = request.param("auth_code");
        String phone = code == null ? null : codes.remove(code);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (phone == null) {
            reply.put("errcode", 1001);
            reply.put("errmsg", "授权已失效，请重新授权");
            return reply;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        ((Map<String, String>) AppServer.state.computeIfAbsent("shell.tokens", k -> new ConcurrentHashMap<String, String>())).put(token, phone);
        reply.put("errcode", 0);
        reply.put("errmsg", "");
        reply.put("token", token);
        reply.put("phone", phone);
        return reply;
    }
}
