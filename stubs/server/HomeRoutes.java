// Part of the stand-in for the app's servers (see AppServer): the newer home page's cards on
// mobile.example/category/home/getEntrance, built for the signed-in user: the welcome banner, the
// user's unfinished orders (ShellRoutes' orders not ended) and the company's card with
// its rules page. The md5
// is that of the cards, so the page rebuilds its list only when they change. Beside it, the
// home page's other tabs: the workbench (category/workbench/index: the company, the user's rides
// with their count) and the user's page (category/mine/detail: name, company and the menu of the
// user's pages, the wallet among them). The user's travel requisitions (OrderRoutes) make three cards: those still
// under approval (status_name 审批中) the to-do list, each opening its application page; the
// approved ones the approval card, whose rows open the requisition's page, and the travel card (差旅), whose rows
// open the requisition's schedule by city; the travel approvals that the
// user's company holds (company_approvals.tsv) are rows of it too, opening the order form with the approval's
// tabs, rule, places (places.tsv) and whether it is a round trip, letting the user order for another passenger where company_guests.tsv names the company. The company's
// announcement (company_notices.tsv) is the notice card; a company with promotions of the activity centre
// (promotions.tsv) has its card (operation_activity_center_module). The user's staff identification
// (esapp/eIbmIdentification): still to be done (is_effective 0) where company_identification.tsv names the
// user's company, with the page that does it.
// A user of several companies (their other companies in user_companies.tsv, by phone) lists them
// (esapp/eMultiCompanyList/getList, the selected one marked) and selects one (.../submit); the
// home page, the workbench and the user's page then name the one selected. The itinerary reminder
// (travel_remind_module) shows the user's flights and hotels of itineraries.tsv.
// The newer home's profile (esapp/eUserProfile) is the older one's (ShellRoutes' eGetUserProfile)
// with the selected company and whether the user has several; the companies order their cars by their
// rules, as institutions (institution_flag 1). The user's privacy protocols
// (category/privacy/*, home.privacy by phone, then doc_id): the signed list is every protocol the
// user holds, with its status; a sign sets a protocol's status to 1 (adding it if new), a revoke
// to 0; an unknown doc_id is refused. The legal notice (esapp/eLegalnotice): the notice of the
// user's company (company_law_notices.tsv: title, content, link_text, link_url) pops up (pop_law 1)
// until the user accepts it (a POST with accepted=1 keeps the user's phone in home.law.accepted).
// The automated decisions (category/recommend/*,
// home.automation by phone, then tag) are listed with their switch; an edit sets one, flag 101 all off.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {

    /** The card's text of an unfinished order's status, by the app's codes (0 and 1 waiting, 3 a driver coming, 11 arrived, 5 in trip, 17 booked). */
    private static final Map<Integer, String> STATUS_TEXT = Map.of(0, "等待应答", 1, "等待应答", 3, "司机正在赶来", 11, "司机已到达", 5, "行程中", 17, "预约成功");

    private static final String PENDING = "审批中";

    private HomeRoutes() {
    }

    static void register() {
        AppServer.route("mobile.example/category/home/getEntrance", HomeRoutes::entrance);
        AppServer.route("mobile.example/category/workbench/index", HomeRoutes::workbench);
        AppServer.route("mobile.example/category/mine/detail", HomeRoutes::mine);
        AppServer.route("esapp.service.example/esapp/eIbmIdentification", HomeRoutes::identification);
        AppServer.route("esapp.service.example/esapp/eMultiCompanyList/getList", HomeRoutes::companies);
        AppServer.route("esapp.service.example/esapp/eMultiCompanyList/submit", HomeRoutes::selectCompany);
        AppServer.route("esapp.service.example/esapp/eUserProfile", HomeRoutes::profile);
        AppServer.route("esapp.service.example/esapp/eLegalnotice", HomeRoutes::legalNotice);
        AppServer.route("mobile.example/category/privacy/signedList", HomeRoutes::protocols);
        AppServer.route("mobile.example/category/privacy/list", HomeRoutes::protocols);
        AppServer.route("mobile.example/category/privacy/sign", request -> signProtocol(request, "1"));
        AppServer.route("mobile.example/category/privacy/revoke", request -> signProtocol(request, "0"));
        AppServer.route("esapp.service.example/esapp/eRedPoint", HomeRoutes::redPoint);
        AppServer.route("mobile.example/category/recommend/list", HomeRoutes::automation);
        AppServer.route("mobile.example/category/recommend/edit", HomeRoutes::switchAutomation);
    }

    /** The automated decisions a user may switch off, in groups: tag, title, subtitle. */
    private static final String[][][] AUTOMATION = {
            {{"recommend_car", "个性化车型推荐", "根据用车习惯推荐车型"}, {"recommend_address", "个性化地址推荐", "根据常用地点推荐上下车地址"}},
            {{"recommend_content", "个性化内容推荐", "根据使用情况推荐活动与资讯"}},
    };

    /** The user's automation switches (home.automation, by phone, then tag): "1" on, "0" off, unset on. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> automationOf(ShellRoutes.User user) {
        Map<String, Object> all = (Map<String, Object>) AppServer.state.computeIfAbsent("home.automation", k -> new java.util.concurrent.ConcurrentHashMap<>());
        return (Map<String, String>) all.computeIfAbsent(user.phone, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    private static Object automation(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> reply = reply(user, null);
        if (user != null) {
            List<List<Map<String, Object>>> groups = new ArrayList<>();
            for (String[][] group : AUTOMATION) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (String[] item : group) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("tag", item[0]);
                    row.put("flag", automationOf(user).getOrDefault(item[0], "1"));
                    row.put("title", item[1]);
                    row.put("subtitle", item[2]);
                    items.add(row);
                }
                groups.add(items);
            }
            reply.put("data", groups);
        }
        return reply;
    }

    /** Sets one switch (flag 0 or 1, by tag); flag 101 (the page's "close all") turns every one off. */
    private static Object switchAutomation(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> reply = reply(user, null);
        if (user == null) {
            return reply;
        }
        reply.remove("data");
        String flag = request.param("flag");
        String tag = request.param("tag");
        boolean known = false;
        for (String[][] group : AUTOMATION) {
            for (String[] item : group) {
                if ("101".equals(flag)) {
                    automationOf(user).put(item[0], "0");
                    known = true;
                } else if (item[0].equals(tag) && ("0".equals(flag) || "1".equals(flag))) {
                    automationOf(user).put(tag, flag);
                    known = true;
                }
            }
        }
        if (!known) {
            reply.put("errcode", 1);
            reply.put("errmsg", "未知选项");
        }
        return reply;
    }

    /** The menu's red dots: the safety center's carries the version of the news of the user's company (company_security_news.tsv; none without a row). */
    private static Object redPoint(AppServer.Request request) {
        Map<String, Object> security = new LinkedHashMap<>();
        security.put("id", "security");
        security.put("name", "安全中心");
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Object version = user == null ? null : AppServer.rows("company_security_news.tsv").stream()
                .filter(row -> row[0].equals(user.companyName)).map(row -> Integer.parseInt(row[1])).findFirst().orElse(null);
        if (version != null) {
            Map<String, Object> dot = new LinkedHashMap<>();
            dot.put("point_version", version);
            dot.put("red_type", 1);
            dot.put("text", "新");
            security.put("red_dot", dot);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", "");
        reply.put("data", java.util.Collections.singletonList(security));
        return reply;
    }

    private static Map<String, Object> reply(ShellRoutes.User user, Map<String, Object> data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", user == null ? 101 : 0);
        reply.put("errmsg", user == null ? "请先登录" : "");
        if (user != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static Map<String, Object> entry(String key, String name, String schema) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put(key, name);
        entry.put("schema", schema);
        return entry;
    }

    private static String page(String activity) {
        return "esapp://native?target=com.didi.es.biz.common.home." + activity;
    }

    /** The user's companies: their own first, then the others; the selected one (the own by default) marked. */
    private static List<String> companiesOf(ShellRoutes.User user) {
        List<String> names = new ArrayList<>();
        names.add(user.companyName);
        for (String[] row : AppServer.rows("user_companies.tsv")) {
            if (row[0].equals(user.phone)) {
                names.add(row[1]);
            }
        }
        return names;
    }

    /** The company the user selected last (their own until they select another). */
    private static String selectedCompany(ShellRoutes.User user) {
        return companiesOf(user).get(Integer.parseInt(String.valueOf(AppServer.state.getOrDefault("home.company.selected." + user.phone, "0"))));
    }

    private static Object companies(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> data = new LinkedHashMap<>();
        if (user != null) {
            List<String> names = companiesOf(user);
            Object selected = AppServer.state.getOrDefault("home.company.selected." + user.phone, "0");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                Map<String, Object> company = new LinkedHashMap<>();
                company.put("company_id", String.valueOf(i));
                company.put("company_name", names.get(i));
                company.put("is_selected", selected.equals(String.valueOf(i)) ? 1 : 0);
                list.add(company);
            }
            data.put("list", list);
        }
        return reply(user, data);
    }

    @SuppressWarnings("unchecked")
    private static Object profile(AppServer.Request request) {
        Object reply = ShellRoutes.profile(request);
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user != null) {
            List<String> names = companiesOf(user);
            Object selected = AppServer.state.getOrDefault("home.company.selected." + user.phone, "0");
            ((Map<String, Object>) ((Map<String, Object>) reply).get("userinfo")).put("is_multi_company", names.size() > 1 ? 1 : 0);
            Map<String, Object> company = new LinkedHashMap<>();
            company.put("company_name", names.get(Integer.parseInt(String.valueOf(selected))));
            company.put("institution_flag", 1);
            ((Map<String, Object>) reply).put("company_info", company);
        }
        return reply;
    }

    private static Object selectCompany(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        String id = request.param("selected_company_id");
        if (user != null && id != null && id.matches("\\d+") && Integer.parseInt(id) < companiesOf(user).size()) {
            AppServer.state.put("home.company.selected." + user.phone, id);
            return reply(user, null);
        }
        Map<String, Object> reply = reply(null, null);
        if (user != null) {
            reply.put("errcode", 1);
            reply.put("errmsg", "企业不存在");
        }
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static Object legalNotice(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> reply = reply(user, null);
        if (user == null) {
            return reply;
        }
        reply.remove("data");
        Map<String, Object> accepted = (Map<String, Object>) AppServer.state.computeIfAbsent("home.law.accepted", k -> new java.util.concurrent.ConcurrentHashMap<>());
        if ("1".equals(request.param("accepted"))) {
            accepted.put(user.phone, true);
        } else if (!accepted.containsKey(user.phone)) {
            for (String[] row : AppServer.rows("company_law_notices.tsv")) {
                if (row[0].equals(user.companyName)) {
                    Map<String, Object> notice = new LinkedHashMap<>();
                    notice.put("title", row[1]);
                    notice.put("content", row[2]);
                    notice.put("link_text", row[3]);
                    notice.put("link_url", row[4]);
                    notice.put("pop_law", "1");
                    reply.put("legal_notice_data", notice);
                }
            }
        }
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> protocolsOf(ShellRoutes.User user) {
        Map<String, Object> all = (Map<String, Object>) AppServer.state.computeIfAbsent("home.privacy", k -> new java.util.concurrent.ConcurrentHashMap<>());
        return (Map<String, Map<String, Object>>) all.computeIfAbsent(user.phone, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    private static Object protocols(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> reply = reply(user, null);
        if (user != null) {
            reply.put("data", new ArrayList<>(protocolsOf(user).values()));
        }
        return reply;
    }

    private static Object signProtocol(AppServer.Request request, String status) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        String docId = request.param("doc_id");
        Map<String, Object> reply = reply(user, null);
        if (user == null) {
            return reply;
        }
        reply.remove("data");
        Map<String, Object> protocol = docId == null ? null : protocolsOf(user).get(docId);
        if (protocol == null && "1".equals(status) && docId != null && !docId.isEmpty()) {
            protocol = new LinkedHashMap<>();
            protocol.put("doc_id", docId);
            protocol.put("scene_name", request.param("scene"));
            protocolsOf(user).put(docId, protocol);
        }
        if (protocol == null) {
            reply.put("errcode", 1);
            reply.put("errmsg", "协议不存在");
        } else {
            protocol.put("status", status);
        }
        return reply;
    }

    private static Object identification(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> reply = reply(user, null);
        if (user != null) {
            reply.remove("data");
            boolean pending = AppServer.rows("company_identification.tsv").stream().anyMatch(row -> row[0].equals(user.companyName));
            reply.put("is_effective", pending ? 0 : 1);
            reply.put("url", "https://h5.example/ibm/identify?uid=" + user.uid);
        }
        return reply;
    }

    private static Object workbench(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> data = new LinkedHashMap<>();
        if (user != null) {
            int rides = 0;
            for (Map<String, Object> order : ShellRoutes.orders().values()) {
                if (user.phone.equals(order.get("phone"))) {
                    rides++;
                }
            }
            data.put("title", selectedCompany(user));
            data.put("sub_title", "常用功能");
            List<Map<String, Object>> entries = new ArrayList<>();
            Map<String, Object> trips = entry("display_name", "用车记录", "https://h5.example/company/trips?company=" + user.uid);
            trips.put("tip_num", String.valueOf(rides));
            entries.add(trips);
            entries.add(entry("display_name", "用车制度", "https://h5.example/company/rules?company=" + user.uid));
            data.put("common_entrance", entries);
        }
        return reply(user, data);
    }

    private static Object mine(AppServer.Request request) {
        ShellRoutes.User user = ShellRoutes.userOf(request);
        Map<String, Object> data = new LinkedHashMap<>();
        if (user != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", "用户" + user.phone.substring(user.phone.length() - 4));
            info.put("company_name", selectedCompany(user));
            info.put("is_admin", 0);
            data.put("userinfo", info);
            List<Map<String, Object>> account = new ArrayList<>();
            account.add(entry("display_name", "个人信息", page("userinfo.UserInfoActivity")));
            account.add(entry("display_name", "钱包", "esapp://native?target=com.didi.payment.wallet.china.wallet.view.activity.WalletMainListActivity"));
            account.add(entry("display_name", "消息通知", page("v3.user.ui.activity.NoticeManagerActivity")));
            account.add(entry("display_name", "授权管理", page("v3.user.ui.activity.AuthorizationManagerActivity")));
            account.add(entry("display_name", "自动化设置", page("v3.user.ui.activity.AutomationManagerActivity")));
            List<Map<String, Object>> app = new ArrayList<>();
            app.add(entry("display_name", "设置", page("setting.SettingActivity")));
            app.add(entry("display_name", "关于", page("about.view.AboutActivity")));
            List<List<Map<String, Object>>> menu = new ArrayList<>();
            menu.add(account);
            menu.add(app);
            data.put("menu_items", menu);
        }
        return reply(user, data);
    }

    @SuppressWarnings("unchecked")
    private static Object entrance(AppServer.Request request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        ShellRoutes.User user = ShellRoutes.userOf(request);
        if (user == null) {
            reply.put("errcode", 101);
            reply.put("errmsg", "请先登录");
            return reply;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> welcome = new LinkedHashMap<>();
        welcome.put("idx", 0);
        welcome.put("module_name", "welcome");
        welcome.put("title", "您好，" + user.phone.substring(user.phone.length() - 4));
        welcome.put("sub_title", selectedCompany(user));
        data.put("welcome_banner_module", welcome);

        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> order : ShellRoutes.orders().values()) {
            int status = (Integer) order.get("status");
            if (user.phone.equals(order.get("phone")) && !BizPageRoutes.ended(status)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("order_id", order.get("order_id"));
                item.put("status", status);
                item.put("status_value", STATUS_TEXT.getOrDefault(status, ""));
                item.put("show_msg", STATUS_TEXT.getOrDefault(status, ""));
                item.put("show_type", status <= 1 ? 1 : 0);
                item.put("addr_from", order.get("addr_from"));
                item.put("addr_to", order.get("addr_to"));
                item.put("use_car_type", order.getOrDefault("use_car_type", 0));
                orders.add(item);
            }
        }
        if (!orders.isEmpty()) {
            Map<String, Object> module = new LinkedHashMap<>();
            module.put("idx", 1);
            module.put("module_name", "order_status");
            module.put("list", orders);
            data.put("call_car_active_order_module", module);
        }

        for (String[] row : AppServer.rows("company_notices.tsv")) {
            if (row[0].equals(selectedCompany(user))) {
                Map<String, Object> module = new LinkedHashMap<>();
                module.put("content", row[1]);
                module.put("background_color", row[2]);
                module.put("schema", row[3]);
                module.put("idx", 0);
                data.put("announcement_module", module);
            }
        }
        if (AppServer.rows("promotions.tsv").stream().anyMatch(row -> row[0].equals("es_app_activity_center_banner") && row[1].equals(user.companyName))) {
            data.put("operation_activity_center_module", java.util.Collections.singletonMap("idx", 3));
        }

        List<Map<String, Object>> todo = new ArrayList<>();
        List<Map<String, Object>> approved = new ArrayList<>();
        List<Map<String, Object>> travel = new ArrayList<>();
        for (Map<String, Object> requisition : OrderRoutes.requisitions(user).values()) {
            String url = "https://h5.example/a/info/apply?requisition_id=" + requisition.get("requisition_id");
            if (PENDING.equals(requisition.get("status_name"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", "用车申请待审批");
                item.put("content", requisition.get("title"));
                item.put("schema", url);
                item.put("service_category", 0);
                todo.add(item);
            } else {
                Map<String, Object> power = new LinkedHashMap<>(requisition);
                power.remove("cities");
                power.put("requisition_url", url);
                approved.add(power);
                // A travel requisition (type 2) with no page of its own: its row of the travel card opens its schedule.
                travel.add(Map.of("requisition_id", requisition.get("requisition_id"), "title", requisition.get("title"),
                        "status_name", requisition.get("status_name"), "requisition_type", 2));
            }
        }
        if (!todo.isEmpty()) {
            Map<String, Object> module = new LinkedHashMap<>();
            module.put("idx", 1);
            module.put("todo", String.valueOf(todo.size()));
            module.put("list", todo);
            data.put("todo_list_module", module);
        }
        for (String[] row : AppServer.rows("company_approvals.tsv")) {
            if (row[0].equals(user.companyName)) {
                Map<String, Object> power = new LinkedHashMap<>();
                power.put("requisition_id", row[1]);
                power.put("title", row[2]);
                power.put("status_name", "已通过");
                power.put("start_time", row[3]);
                power.put("end_time", row[4]);
                List<Map<String, Object>> tabs = new ArrayList<>();
                for (String tab : row[5].split(",")) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("tab_id", Integer.parseInt(tab.split(":")[0]));
                    item.put("tab_name", tab.split(":")[1]);
                    tabs.add(item);
                }
                // The approval's rule lets its user order for another passenger where company_guests.tsv names the company.
                power.put("scene_info", java.util.Collections.singletonMap("use_car_config", Map.of("call_car_tabs", tabs, "enable_self", 1,
                        "enable_guest", AppServer.rows("company_guests.tsv").stream().anyMatch(guests -> guests[0].equals(user.companyName)) ? 1 : 0)));
                // The approval's rule, places and whether the user picks the direction, where the data names them.
                ShellRoutes.rules(user.companyName).stream().filter(rule -> String.valueOf(rule.get("rule_id")).endsWith("-" + row[6]))
                        .forEach(rule -> power.put("rule_id", rule.get("rule_id")));
                approvalPlace(power, "from", row[7]);
                approvalPlace(power, "to", row[8]);
                power.put("round_trip", row[9]);
                approved.add(power);
            }
        }
        if (!approved.isEmpty()) {
            Map<String, Object> module = new LinkedHashMap<>();
            module.put("idx", 1);
            module.put("list", approved);
            data.put("approval_before_entrance_module", module);
        }
        if (!travel.isEmpty()) {
            Map<String, Object> module = new LinkedHashMap<>();
            module.put("idx", 1);
            module.put("module_name", "差旅");
            module.put("list", travel);
            data.put("approval_travel_entrance_module", module);
        }

        data.put("call_car_entrance_module", OrderRoutes.callCarEntrance(user));
        data.put("category_entrance_module", CategoryRoutes.entrance(user));

        Map<String, Object> company = new LinkedHashMap<>();
        company.put("idx", 2);
        company.put("module_name", selectedCompany(user));
        company.put("slogan", selectedCompany(user) + " 企业用车");
        Map<String, Object> rules = new LinkedHashMap<>();
        rules.put("id", "rules");
        rules.put("name", "用车制度");
        rules.put("schema", "https://h5.example/company/rules?company=" + user.uid);
        company.put("list", java.util.Collections.singletonList(rules));
        data.put("extra_module", company);

        Object remind = travelRemind(user);
        if (remind != null) {
            data.put("travel_remind_module", remind);
        }
        data.put("md5", md5(new com.google.gson.Gson().toJson(data)));
        reply.put("errcode", 0);
        reply.put("errmsg", "");
        reply.put("data", data);
        return reply;
    }

    /**
     * The itinerary reminder: the user's first flight and first hotel of itineraries.tsv (a flight's airports
     * and hours are its legs in BizPageRoutes' flights), with how many the user has; none without a row.
     */
    private static Object travelRemind(ShellRoutes.User user) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : AppServer.rows("itineraries.tsv")) {
            if (row[0].equals(user.phone)) {
                rows.add(row);
            }
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        for (String[] row : rows) {
            java.time.LocalDate date = java.time.LocalDate.parse(row[3]);
            String day = date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
            Map<String, Object> guide = new LinkedHashMap<>();
            guide.put("order_id", row[1] + "-" + row[2] + "-" + row[3]);
            guide.put("status", 1);
            guide.put("status_value", "待出行");
            if ("flight".equals(row[1]) && !detail.containsKey("flight_guide")) {
                List<Object[]> legs = new ArrayList<>();
                for (Object[] leg : BizPageRoutes.FLIGHTS) {
                    if (leg[0].equals(row[2])) {
                        legs.add(leg);
                    }
                }
                Object[] first = legs.get(0);
                Object[] last = legs.get(legs.size() - 1);
                int departs = minutes(first[8]);
                int arrives = minutes(last[8]) + (Integer) last[9] + (minutes(last[8]) < departs ? 24 * 60 : 0);
                guide.put("show_title", "飞机");
                guide.put("show_time", day + " " + first[8] + " 起飞");
                guide.put("departure_date", row[3]);
                guide.put("departure_weekday", "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1));
                guide.put("airline_simple_name", row[4]);
                guide.put("flight_number", row[2]);
                guide.put("departure_time", first[8]);
                guide.put("arrival_time", String.format("%02d:%02d", arrives / 60 % 24, arrives % 60));
                guide.put("cost_days", arrives / (24 * 60));
                guide.put("departure_airport_simple_name", ((String) first[3]).replaceAll("T\\d+$", ""));
                guide.put("departure_terminal", ((String) first[3]).replaceAll("^.*?(T\\d+)?$", "$1"));
                guide.put("arrival_airport_simple_name", ((String) last[4]).replaceAll("T\\d+$", ""));
                guide.put("arrival_terminal", ((String) last[4]).replaceAll("^.*?(T\\d+)?$", "$1"));
                detail.put("flight_guide", guide);
            } else if ("hotel".equals(row[1]) && !detail.containsKey("hotel_guide")) {
                guide.put("show_title", "酒店");
                guide.put("show_time", day + " 入住");
                guide.put("hotel_name", row[2]);
                guide.put("hotel_address", row[4]);
                guide.put("room_labels", row[5]);
                guide.put("hotel_phone", row[6]);
                guide.put("hotel_latitude", row[7]);
                guide.put("hotel_longitude", row[8]);
                detail.put("hotel_guide", guide);
            }
        }
        if (detail.isEmpty()) {
            return null;
        }
        Map<String, Object> entrance = new LinkedHashMap<>();
        entrance.put("content", "查看全部" + rows.size() + "个行程");
        entrance.put("remind_num", rows.size());
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("idx", 2);
        module.put("module_name", "行程提醒");
        module.put("guide_entrance", entrance);
        module.put("guide_detail", detail);
        return module;
    }

    /** The minutes since midnight of a time HH:mm. */
    private static int minutes(Object time) {
        String[] parts = ((String) time).split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** A place of places.tsv named by an approval, as its from_ or to_ fields (flat and flng, or tlat and tlng). */
    private static void approvalPlace(Map<String, Object> power, String end, String name) {
        Map<?, ?> place = AddressRoutes.named(name);
        if (place != null) {
            power.put(end + "_name", place.get("displayname"));
            power.put(end + "_address", place.get("address"));
            power.put(end + "_city_id", place.get("city_id"));
            power.put(end + "_city_name", place.get("city_name"));
            power.put(end.charAt(0) + "lat", place.get("lat"));
            power.put(end.charAt(0) + "lng", place.get("lng"));
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
