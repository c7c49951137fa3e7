package com.example.haoyunhl.API;

/**
 * 服务器接口地址: 每个接口类一个完整的地址, 每个方法一个方法名.
 * 服务器地址取自系统设置 haoyunhl.server, 默认是本机.
 */
public class APIAdress {
    public static final String Server = System.getProperty("haoyunhl.server", "http://127.0.0.1:8080/");
    public static final String ServerIp = java.net.URI.create(Server).getHost();
    public static final String ShareBaseUrl = Server + "share/";

    public static final String AccountClass = Server + "AccountClass";
    public static final String AddPresentApplication = "AddPresentApplication";
    public static final String BindBankCard = "BindBankCard";
    public static final String CardIsExist = "CardIsExist";
    public static final String CheckPayPassword = "CheckPayPassword";
    public static final String GetBankCardInfo = "GetBankCardInfo";
    public static final String GetMyBankCardList = "GetMyBankCardList";
    public static final String GetWalletByUid = "GetWalletByUid";
    public static final String GetWalletLogList = "GetWalletLogList";
    public static final String SetPayPassword = "SetPayPassword";
    public static final String VerifyBankCard = "VerifyBankCard";

    public static final String AddressClass = Server + "AddressClass";
    public static final String DeleteRecentAddress = "DeleteRecentAddress";
    public static final String GetAddressList = "GetAddressList";
    public static final String GetRecentAddress = "GetRecentAddress";
    public static final String SearchCargoAddress = "SearchCargoAddress";

    public static final String AssistantClass = Server + "AssistantClass";
    public static final String AddSearchRecord = "AddSearchRecord";
    public static final String AssistantSearchShip = "AssistantSearchShip";
    public static final String GetContentInfo = "GetContentInfo";
    public static final String GetLockInfoByName = "GetLockInfoByName";
    public static final String GetLockInfoByShipName = "GetLockInfoByShipName";
    public static final String GetLockNameList = "GetLockNameList";
    public static final String GetLockRecordList = "GetLockRecordList";
    public static final String GetNoticeList = "GetNoticeList";
    public static final String GetWaringList = "GetWaringList";
    public static final String GetWaterInfo = "GetWaterInfo";
    public static final String GetWaterList = "GetWaterList";
    public static final String GetWeatherInfo = "GetWeatherInfo";
    public static final String GetWeatherList = "GetWeatherList";

    public static final String AuthClass = Server + "AuthClass";
    public static final String ChangePassByMobileMethod = "ChangePassByMobileMethod";
    public static final String RegisterMethod = "RegisterMethod";
    public static final String LoginMethod = "LoginMethod";

    public static final String CargoClass = Server + "CargoClass";
    public static final String AddCargo = "AddCargo";
    public static final String DeleteCargo = "DeleteCargo";
    public static final String GetCargoInfo = "GetCargoInfo";
    public static final String GetCargoInfoBook = "GetCargoInfoBook";
    public static final String GetCargoListByShippingId = "GetCargoListByShippingId";
    public static final String GetCargoListByUid = "GetCargoListByUid";
    public static final String GetRecommandedShippingWithCargo = "GetRecommandedShippingWithCargo";
    public static final String GetUnConfirmCargoList = "GetUnConfirmCargoList";
    public static final String RefreshCargo = "RefreshCargo";
    public static final String StartCargo = "StartCargo";
    public static final String StopCargo = "StopCargo";

    public static final String ContentCatalog = Server + "ContentCatalog";
    public static final String GetCateLogList = "GetCateLogList";

    public static final String ContentClass = Server + "ContentClass";
    public static final String GetCommonQuesList = "GetCommonQuesList";
    public static final String GetListByCateLog = "GetListByCateLog";

    public static final String DataClass = Server + "DataClass";
    public static final String CheckPortByName = "CheckPortByName";
    public static final String GetAreaListByCityId = "GetAreaListByCityId";
    public static final String GetBusinessTypeListMethod = "GetBusinessTypeListMethod";
    public static final String GetCargoCancleReason = "GetCargoCancleReason";
    public static final String GetCityListByProvinceId = "GetCityListByProvinceId";
    public static final String GetFeeList = "GetFeeList";
    public static final String GetNextPorts = "GetNextPorts";
    public static final String GetProvinceList = "GetProvinceList";
    public static final String GetProvincePorts = "GetProvincePorts";
    public static final String GetShipAgeList = "GetShipAgeList";
    public static final String GetShipCancleReason = "GetShipCancleReason";
    public static final String GetShipTypeMapMothod = "GetShipTypeMapMothod";
    public static final String GetUnitList = "GetUnitList";
    public static final String GetWeightList = "GetWeightList";

    public static final String DealClass = Server + "DealClass";
    public static final String CancleDeal = "CancleDeal";
    public static final String Comment = "Comment";
    public static final String ConfirmDeal = "ConfirmDeal";
    public static final String GetCurrentDealStatus = "GetCurrentDealStatus";
    public static final String GetDeal = "GetDeal";
    public static final String GetDealInfoByShippingId = "GetDealInfoByShippingId";
    public static final String GetDealLisWithPage = "GetDealLisWithPage";
    public static final String GetDealProcessList = "GetDealProcessList";
    public static final String LoadDeal = "LoadDeal";
    public static final String PayDealFeeByWallet = "PayDealFeeByWallet";
    public static final String ReqCargoDeal = "ReqCargoDeal";
    public static final String ReqShippingDeal = "ReqShippingDeal";
    public static final String UnloadDeal = "UnloadDeal";

    public static final String Drawer = Server + "Drawer";
    public static final String Drawer_Add_Detail = "Drawer_Add_Detail";
    public static final String Drawer_Add_Fleet = "Drawer_Add_Fleet";
    public static final String Drawer_Add_Ship = "Drawer_Add_Ship";
    public static final String Drawer_Change_Fleet = "Drawer_Change_Fleet";
    public static final String Drawer_Change_Ship = "Drawer_Change_Ship";
    public static final String Drawer_Del_ship = "Drawer_Del_ship";
    public static final String Drawer_Del_ship_Fleet = "Drawer_Del_ship_Fleet";
    public static final String Drawer_Fleet = "Drawer_Fleet";
    public static final String Drawer_Notice = "Drawer_Notice";
    public static final String Drawer_OrderList = "Drawer_OrderList";
    public static final String Drawer_analyse = "Drawer_analyse";
    public static final String Drawer_cityposit = "Drawer_cityposit";

    public static final String EnterpriseClass = Server + "EnterpriseClass";
    public static final String GetEnterpriseInfoMethod = "GetEnterpriseInfoMethod";
    public static final String SubmitEnterpriseInfoMethod = "SubmitEnterpriseInfoMethod";

    public static final String FlowPackge = Server + "FlowPackge";
    public static final String GetPackageList = "GetPackageList";

    public static final String FlowUserRecharge = Server + "FlowUserRecharge";
    public static final String GetOrderByUid = "GetOrderByUid";
    public static final String AddFlowOrder = "AddFlowOrder";

    public static final String InsureClass = Server + "InsureClass";
    public static final String AddMailAddress = "AddMailAddress";
    public static final String CheckParamsById_New = "CheckParamsById_New";
    public static final String DeleteInsurance = "DeleteInsurance";
    public static final String DeleteInvoice = "DeleteInvoice";
    public static final String DeleteMailAddress = "DeleteMailAddress";
    public static final String DownloadInsurance = "DownloadInsurance";
    public static final String GetExpressTypeList = "GetExpressTypeList";
    public static final String GetFeeWithAddress = "GetFeeWithAddress";
    public static final String GetInsListByUserId = "GetInsListByUserId";
    public static final String GetInsurance = "GetInsurance";
    public static final String GetInsuranceType = "GetInsuranceType";
    public static final String GetInvoiceByInsuranceId = "GetInvoiceByInsuranceId";
    public static final String GetMailAddressInfo = "GetMailAddressInfo";
    public static final String GetMainCodeList = "GetMainCodeList";
    public static final String GetSubCodeList = "GetSubCodeList";
    public static final String GetUserECList = "GetUserECList";
    public static final String InsuranceSwich = "InsuranceSwich";
    public static final String ReSubmitInsurance = "ReSubmitInsurance";
    public static final String SaveGoodInfo = "SaveGoodInfo";
    public static final String SaveHolderInfo = "SaveHolderInfo";
    public static final String SaveSecureInfo = "SaveSecureInfo";
    public static final String SaveTransPortInfo = "SaveTransPortInfo";
    public static final String SetInvoice = "SetInvoice";
    public static final String UpdateMailAddress = "UpdateMailAddress";
    public static final String WxPayInsurance = "WxPayInsurance";

    public static final String LogClass = Server + "LogClass";
    public static final String AddAppLog = "AddAppLog";
    public static final String ApplyForTelMethod = "ApplyForTelMethod";
    public static final String GetAppLogRemarkMethod = "GetAppLogRemarkMethod";
    public static final String Isee_List = "Isee_List";
    public static final String UpdateAppLogRemarkMethod = "UpdateAppLogRemarkMethod";
    public static final String feedback = "feedback";

    public static final String Manager = Server + "Manager";
    public static final String Dispatch_Customer_order = "Dispatch_Customer_order";
    public static final String Dispatch_Reject = "Dispatch_Reject";
    public static final String Manager_Again_Submit = "Manager_Again_Submit";
    public static final String Manager_Customer_Order = "Manager_Customer_Order";
    public static final String Manager_Organ_List = "Manager_Organ_List";
    public static final String Manager_Reject = "Manager_Reject";
    public static final String Manager_Submit_Dispatch = "Manager_Submit_Dispatch";
    public static final String Manager_Submit_Site = "Manager_Submit_Site";

    public static final String Mechanism = Server + "Mechanism";
    public static final String Mechanism_AddCoupon = "Mechanism_AddCoupon";
    public static final String Mechanism_Again_Submit = "Mechanism_Again_Submit";
    public static final String Mechanism_CUSTOMER = "Mechanism_CUSTOMER";
    public static final String Mechanism_DelCoupon = "Mechanism_DelCoupon";
    public static final String Mechanism_EditCoupon = "Mechanism_EditCoupon";
    public static final String Mechanism_Fund_Pool = "Mechanism_Fund_Pool";
    public static final String Mechanism_OrganList = "Mechanism_OrganList";
    public static final String Mechanism_Organsettlement = "Mechanism_Organsettlement";
    public static final String Mechanism_Price_Record = "Mechanism_Price_Record";
    public static final String Mechanism_Reject = "Mechanism_Reject";
    public static final String Mechanism_SubmitOrder = "Mechanism_SubmitOrder";
    public static final String Mechanism_Submit_To_Manager = "Mechanism_Submit_To_Manager";
    public static final String TAKE_OFF = "TAKE_OFF";

    public static final String MediaClass = Server + "MediaClass";
    public static final String UploadMothod = "UploadMothod";

    public static final String MobileSmsClass = Server + "MobileSmsClass";
    public static final String CheckValidCodeMethod = "CheckValidCodeMethod";
    public static final String SendLoginValidCodeMethod = "SendLoginValidCodeMethod";
    public static final String SendNoneValidCodeMethod = "SendNoneValidCodeMethod";
    public static final String SendValidCodeMethod = "SendValidCodeMethod";

    public static final String MonitorClass = Server + "MonitorClass";
    public static final String ChangeInviteCode = "ChangeInviteCode";
    public static final String CheckMonitorCodeMethod = "CheckMonitorCodeMethod";
    public static final String CheckMonitorRights = "CheckMonitorRights";
    public static final String GetInviteCode = "GetInviteCode";
    public static final String GetMonitorListMethod = "GetMonitorListMethod";
    public static final String GetWifiPassword = "GetWifiPassword";
    public static final String IsMonitorCanViewedMethod = "IsMonitorCanViewedMethod";
    public static final String UploadMonitorRecordMethod = "UploadMonitorRecordMethod";

    public static final String NewMonitorClass = Server + "NewMonitorClass";
    public static final String ChangeFleet = "ChangeFleet";
    public static final String GetCaptureList = "GetCaptureList";
    public static final String GetHomeEventList = "GetHomeEventList";
    public static final String GetMonitorList = "GetMonitorList";
    public static final String GetNmuberByFleet = "GetNmuberByFleet";
    public static final String GetPositionByTime = "GetPositionByTime";
    public static final String GetSailReportDetail = "GetSailReportDetail";
    public static final String GetSailReportList = "GetSailReportList";
    public static final String GetVideoList = "GetVideoList";
    public static final String ScreenshotByFleet = "ScreenshotByFleet";

    public static final String OIL = Server + "OIL";
    public static final String ACTIVATION_ORDER = "ACTIVATION_ORDER";
    public static final String CANCEL_ORDER = "CANCEL_ORDER";
    public static final String CODE_GET_INFO = "CODE_GET_INFO";
    public static final String COUPON_FLOW = "COUPON_FLOW";
    public static final String Drawer_Sweep_Code = "Drawer_Sweep_Code";
    public static final String MY_ORDER = "MY_ORDER";
    public static final String OIL_BANNER = "OIL_BANNER";
    public static final String OIL_COMMENT_LIST = "OIL_COMMENT_LIST";
    public static final String OIL_FILL = "OIL_FILL";
    public static final String OIL_GET_POSIT = "OIL_GET_POSIT";
    public static final String OIL_ORGAN_OFFER = "OIL_ORGAN_OFFER";
    public static final String OIL_SITE_LIST = "OIL_SITE_LIST";
    public static final String OIL_STATION_DETAIL = "OIL_STATION_DETAIL";
    public static final String OIL_SubmitOrder_SITE = "OIL_SubmitOrder_SITE";
    public static final String ORDER_INFO = "ORDER_INFO";
    public static final String REMINDER_ORDER = "REMINDER_ORDER";
    public static final String VIP_AUTHORITY = "VIP_AUTHORITY";
    public static final String VIP_CENTER = "VIP_CENTER";
    public static final String VIP_FREE = "VIP_FREE";
    public static final String VIP_INTRODUCE = "VIP_INTRODUCE";
    public static final String VIP_MEMBER_LIST = "VIP_MEMBER_LIST";
    public static final String VIP_NOT_MEMBER = "VIP_NOT_MEMBER";
    public static final String VIP_OIL_LIST = "VIP_OIL_LIST";
    public static final String VIP_RECORD = "VIP_RECORD";

    public static final String OrderClass = Server + "OrderClass";
    public static final String DeleteOrderById = "DeleteOrderById";
    public static final String GetOrderDetails = "GetOrderDetails";

    public static final String PortClass = Server + "PortClass";
    public static final String CityList = "CityList";
    public static final String ProvinceList = "ProvinceList";

    public static final String RefuelClass = Server + "RefuelClass";
    public static final String CalSubsidy = "CalSubsidy";
    public static final String GetMaxResvDay = "GetMaxResvDay";
    public static final String GetOilListByStationId = "GetOilListByStationId";
    public static final String GetResvDetail = "GetResvDetail";
    public static final String GetResvListByUid = "GetResvListByUid";
    public static final String GetStationDetails = "GetStationDetails";
    public static final String GetStationList = "GetStationList";
    public static final String ReseverSubmit = "ReseverSubmit";
    public static final String StatisticsResv = "StatisticsResv";

    public static final String RouteClass = Server + "RouteClass";
    public static final String AddRouteLine = "AddRouteLine";
    public static final String DeleteRouteLine = "DeleteRouteLine";
    public static final String ExistLine = "ExistLine";
    public static final String GetRouteInfo = "GetRouteInfo";
    public static final String GetShipRouteList = "GetShipRouteList";
    public static final String UpdateRouteLine = "UpdateRouteLine";

    public static final String ShipAuthClass = Server + "ShipAuthClass";
    public static final String GetShipAuthenticationAutoMethod = "GetShipAuthenticationAutoMethod";
    public static final String GetShipAuthenticationMethod = "GetShipAuthenticationMethod";
    public static final String SubmitShipAuthenticationAutoMethod = "SubmitShipAuthenticationAutoMethod";
    public static final String SubmitShipAuthenticationMethod = "SubmitShipAuthenticationMethod";

    public static final String ShipClass = Server + "ShipClass";
    public static final String AD_CUSTOM = "AD_CUSTOM";
    public static final String AD_FRAGMENT = "AD_FRAGMENT";
    public static final String AD_FRAGMENT_CLICK = "AD_FRAGMENT_CLICK";
    public static final String AD_OC = "AD_OC";
    public static final String AD_PRICE = "AD_PRICE";
    public static final String AD_REQUEST = "AD_REQUEST";
    public static final String AddShipMethod = "AddShipMethod";
    public static final String DeleteShipMethod = "DeleteShipMethod";
    public static final String GetShipInfoMethod = "GetShipInfoMethod";
    public static final String GetShipListWithPageMethod = "GetShipListWithPageMethod";
    public static final String GetShipingList = "GetShipingList";
    public static final String MMSI_CHANGE = "MMSI_CHANGE";
    public static final String QueryShipByName = "QueryShipByName";
    public static final String QueryShipListWithPageMethod = "QueryShipListWithPageMethod";
    public static final String QueryShipTrack = "QueryShipTrack";
    public static final String UpdateShipMethod = "UpdateShipMethod";
    public static final String del_tracking_record = "del_tracking_record";

    public static final String ShippingClass = Server + "ShippingClass";
    public static final String AddShipping = "AddShipping";
    public static final String DeleteShipping = "DeleteShipping";
    public static final String GetRecommendedCargoList = "GetRecommendedCargoList";
    public static final String GetReqCountByShippingId = "GetReqCountByShippingId";
    public static final String GetShippingInfo = "GetShippingInfo";
    public static final String GetShippingListByCargoId = "GetShippingListByCargoId";
    public static final String RefreshShipping = "RefreshShipping";
    public static final String ShippingIsOrder = "ShippingIsOrder";
    public static final String StartShipping = "StartShipping";
    public static final String StopShipping = "StopShipping";

    public static final String TicklingClass = Server + "TicklingClass";
    public static final String AddRequest = "AddRequest";

    public static final String UserAuthClass = Server + "UserAuthClass";
    public static final String GetUsersAuthenticationAutoMethod = "GetUsersAuthenticationAutoMethod";
    public static final String GetUsersAuthenticationMethod = "GetUsersAuthenticationMethod";

    public static final String VersionClass = Server + "VersionClass";
    public static final String GetLatestVersionMethod = "GetLatestVersionMethod";

    public static final String UserClass = Server + "UserClass";
    public static final String CHOICE_SF = "CHOICE_SF";
    public static final String ChangeIdentity = "ChangeIdentity";
    public static final String GetNotifyInfoWithUser = "GetNotifyInfoWithUser";
    public static final String GetProhibitWithUser = "GetProhibitWithUser";
    public static final String GetUserInfoMethod = "GetUserInfoMethod";
    public static final String UpdateReadMsgStatus = "UpdateReadMsgStatus";
    public static final String UpdateSingleUserInfoMethod = "UpdateSingleUserInfoMethod";
    public static final String cancel_account = "cancel_account";
    public static final String getUserAllAuthStatusMethod = "getUserAllAuthStatusMethod";
}
