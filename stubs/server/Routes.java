// Part of the stand-in for the app's servers (see AppServer): registers the paths it answers.
package server;

final class Routes {

    private Routes() {
    }

    static void register() {
        ShellRoutes.register();
        BizRoutes.register();
        SdkRoutes.register();
        RecoveryRoutes.register();
        PassengerRoutes.register();
        HomeRoutes.register();
        LoginRoutes.register();
        AddressRoutes.register();
        OrderRoutes.register();
        CommentRoutes.register();
        PromotionRoutes.register();
        MapRoutes.register();
        MapSceneRoutes.register();
        NavRoutes.register();
        V6Routes.register();
        PayRoutes.register();
        SafetyRoutes.register();
        CompaRoutes.register();
        TripCardRoutes.register();
        BizPageRoutes.register();
        V6ConfirmRoutes.register();
        WaitRspRoutes.register();
        ThirdAppRoutes.register();
        KeyReportRoutes.register();
        DFaceRoutes.register();
        SyncTripRoutes.register();
        RenWoXingRoutes.register();
        ImRoutes.register();
        BillingRoutes.register();
        EndServiceRoutes.register();
        CategoryRoutes.register();
    }
}
