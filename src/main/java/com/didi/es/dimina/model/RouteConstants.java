/*
 * Groups the keys DiminaRouter matches against: link paths and hosts, order category codes and
 * names, sub-page and business names for BusinessConfig lookups, open modes, and incoming page
 * names for hotel, flight and train. BusinessNames must equal the businessname values in the
 * loaded JSON and PageNames the sub-path names, or openBusiness and resolvePath find nothing.
 */
package com.didi.es.dimina.model;

public interface RouteConstants {
    /**
     * 路径常量
     */
    interface PathConstants {
        // 酒店路径
        String HOTEL_PATH = "/hotel";

        // 火车路径
        String TRAIN_PATH = "/train";

        // 机票路径
        String FLIGHT_PATH = "/flight";

    }

    /**
     * Scheme常量
     */
    interface SchemeConstants {
        /**
         * openFlutterUri compares FLUTTER with the link's host, while route compares it with its
         * scheme argument.
         */
        String FLUTTER = "flutter";
        String DIMINA = "dimina";
    }

    /**
     * 分类编号
     */
    interface CategoryCode {
        /**
         * openCategoryById maps these codes to category names; any other number is treated as
         * travel.
         */
        int HOTEL = 1;
        int TRAIN = 2;
        int FLIGHT = 3;
    }

    /**
     * 分类名称
     */
    interface CategoryNames {
        // 火车tab
        String TRAIN = "train";
        // 酒店tab
        String HOTEL = "hotel";
        // 旅行tab
        String TRAVEL = "travel";
        // 机票tab
        String FLIGHT = "flight";
    }



    /**
     * 页面常量
     * 用于路由获取二级pageName
     */
    interface PageNames {
        // index页面
        String INDEX = "index";
        // list页面
        String LIST = "list";
        // detail页面
        String DETAIL = "detail";
        // 酒店详情页
        String HOTEL_DETAIL = "hotel_detail";
        // 跟类型无关的页面，例如联系人页
        String PUBLIC = "public";
    }

    /**
     * 业务常量
     * 用于路由获取二级businessName
     */
    interface BusinessNames {
        // 酒店业务
        String HOTEL = "hotel";
        // 火车业务
        String TRAIN = "train";
        // 机票业务
        String FLIGHT = "flight";
        // 订单业务
        String ORDER = "order";
        // 联系人业务
        String CONTACT = "contact";
    }

    /**
     * 打开方式
     */
    interface ActiveTypes {
        // h5打开方式
        String H5 = "h5";
        // 小程序打开方式
        String DIMINA = "dimina";
    }

    /**
     * 路由pageName映射
     */
    interface HotelPages {

        // 酒店业务对应的首页
        String HOME = "hotelHomePage";
        // 预定状态页
        String RESERVE_STATE = "hotelReserveStatePage";

        // 酒店列表页面
        String LIST = "hotelList";

        // 酒店详情页
        String DETAIL = "hotelDetailPage";
    }

    /**
     * 路由pageName映射
     */
    interface FlightPages {


        // 机票业务对应的首页
        String HOME = "flightHomePage";

        // 订单详情页
        String ORDER_DETAIL = "flightOrderDetailPage";

    }

    /**
     * 路由pageName映射
     */
    interface TrainPages {


        // 火车业务对应的首页
        String HOME = "trainHomePage";

        // 订单详情页
        String ORDER_DETAIL = "trainOrderDetailPage";
    }
}
