package com.peltatro.mobileapp;

public final class R {
  private R() {}

  public static final class anim {
    public static final int bottomsheet_hide=0x7f01000c;

    public static final int bottomsheet_popup=0x7f01000d;

    public static final int pop_in=0x7f01002e;

    public static final int pop_out=0x7f01002f;

    public static final int popupanimation=0x7f010030;

    public static final int popupcloseanimation=0x7f010031;

    public static final int rotate_anticlock=0x7f010032;

    public static final int rotateanim=0x7f010033;

    public static final int side_in=0x7f010034;

    public static final int side_out=0x7f010035;

    public static final int sildeback=0x7f010036;

    public static final int slide_in=0x7f010037;

    public static final int slide_in_left=0x7f010038;

    public static final int slide_out=0x7f010039;

    public static final int slide_out_right=0x7f01003a;

    public static final int slide_right=0x7f01003b;

    private anim() {}
  }

  public static final class color {
    public static final int adminchat=0x7f05001b;

    public static final int background_color=0x7f05001e;

    public static final int bg=0x7f050023;

    public static final int black=0x7f050024;

    public static final int bottom_nav_item=0x7f050025;

    public static final int brand_blue=0x7f050026;

    public static final int brand_blue_light=0x7f050027;

    public static final int brand_navy=0x7f050028;

    public static final int brand_teal=0x7f050029;

    public static final int button_primary_bg=0x7f050032;

    public static final int centercolor=0x7f050039;

    public static final int chatborder=0x7f05003a;

    public static final int colorAccent=0x7f05003b;

    public static final int colorPrimary=0x7f05003c;

    public static final int colorPrimaryDark=0x7f05003d;

    public static final int divider=0x7f050073;

    public static final int endcolor=0x7f050074;

    public static final int green=0x7f050079;

    public static final int input_stroke=0x7f05007c;

    public static final int kapchatcheck=0x7f05007d;

    public static final int navigationunselect=0x7f05030c;

    public static final int orange=0x7f05030f;

    public static final int secondarytext=0x7f05031e;

    public static final int startcolor=0x7f05031f;

    public static final int status_danger=0x7f050320;

    public static final int status_danger_bg=0x7f050321;

    public static final int status_info=0x7f050322;

    public static final int status_info_bg=0x7f050323;

    public static final int status_pickup=0x7f050324;

    public static final int status_pickup_bg=0x7f050325;

    public static final int status_success=0x7f050326;

    public static final int status_success_bg=0x7f050327;

    public static final int status_warning=0x7f050328;

    public static final int status_warning_bg=0x7f050329;

    public static final int stroke=0x7f05032a;

    public static final int surface=0x7f05032b;

    public static final int text_on_dark_muted=0x7f050332;

    public static final int text_primary=0x7f050333;

    public static final int text_secondary=0x7f050334;

    public static final int text_tertiary=0x7f050335;

    public static final int white=0x7f050338;

    private color() {}
  }

  public static final class drawable {
    public static final int addphoto=0x7f070077;

    public static final int avatar_placeholder=0x7f070078;

    public static final int bg_avatar=0x7f07007b;

    public static final int bg_avatar_gradient=0x7f07007c;

    public static final int bg_avatar_ring=0x7f07007d;

    public static final int bg_chip_danger=0x7f07007e;

    public static final int bg_chip_glass=0x7f07007f;

    public static final int bg_chip_info=0x7f070080;

    public static final int bg_chip_neutral=0x7f070081;

    public static final int bg_chip_pickup=0x7f070082;

    public static final int bg_chip_success=0x7f070083;

    public static final int bg_chip_warning=0x7f070084;

    public static final int bg_divider_dashed=0x7f070085;

    public static final int bg_dot_live=0x7f070086;

    public static final int bg_glass_pill=0x7f070087;

    public static final int bg_glow_circle=0x7f070088;

    public static final int bg_hero_card=0x7f070089;

    public static final int bg_hero_header=0x7f07008a;

    public static final int bg_hero_screen=0x7f07008b;

    public static final int bg_inset_well=0x7f07008c;

    public static final int bg_popup=0x7f07008d;

    public static final int bg_pulse_blue=0x7f07008e;

    public static final int bg_route_dash=0x7f07008f;

    public static final int bg_spinner=0x7f070090;

    public static final int bg_tile_brand=0x7f070091;

    public static final int bg_tile_info=0x7f070092;

    public static final int bg_tile_pickup=0x7f070093;

    public static final int bg_tile_success=0x7f070094;

    public static final int bg_timeline_current=0x7f070095;

    public static final int bg_timeline_past=0x7f070096;

    public static final int bg_upload_dashed=0x7f070097;

    public static final int bottom_nav_colors=0x7f070098;

    public static final int btn_new_pill=0x7f07009d;

    public static final int btn_primary=0x7f07009e;

    public static final int chatrectangle=0x7f0700a3;

    public static final int circle=0x7f0700a4;

    public static final int circle_draw=0x7f0700a5;

    public static final int circle_img=0x7f0700a6;

    public static final int close=0x7f0700a7;

    public static final int courierscriptlogo=0x7f0700bb;

    public static final int createprealert=0x7f0700bc;

    public static final int curved_shape=0x7f0700bd;

    public static final int curved_shape2=0x7f0700be;

    public static final int done=0x7f0700c4;

    public static final int export=0x7f0700c5;

    public static final int ic_add=0x7f0700c8;

    public static final int ic_arrow_forward=0x7f0700ca;

    public static final int ic_badge=0x7f0700cb;

    public static final int ic_box=0x7f0700cc;

    public static final int ic_calculate=0x7f0700cd;

    public static final int ic_call=0x7f0700ce;

    public static final int ic_call_status_success=0x7f0700d5;

    public static final int ic_cart=0x7f0700d6;

    public static final int ic_cart_brand_teal=0x7f0700d7;

    public static final int ic_chat=0x7f0700d8;

    public static final int ic_check_black_24dp=0x7f0700d9;

    public static final int ic_check_circle=0x7f0700da;

    public static final int ic_chevron_right=0x7f0700db;

    public static final int ic_chevron_right_muted=0x7f0700dc;

    public static final int ic_copy=0x7f0700df;

    public static final int ic_document_status_warning=0x7f0700e0;

    public static final int ic_dollar=0x7f0700e1;

    public static final int ic_edit=0x7f0700e2;

    public static final int ic_error_outline_black_24dp=0x7f0700e3;

    public static final int ic_expand_more=0x7f0700e4;

    public static final int ic_file=0x7f0700e5;

    public static final int ic_flight=0x7f0700e6;

    public static final int ic_grid=0x7f0700e7;

    public static final int ic_home=0x7f0700e8;

    public static final int ic_info=0x7f0700e9;

    public static final int ic_info_brand_blue=0x7f0700ea;

    public static final int ic_key=0x7f0700eb;

    public static final int ic_launcher_background=0x7f0700ed;

    public static final int ic_launcher_foreground=0x7f0700ee;

    public static final int ic_location=0x7f0700ef;

    public static final int ic_lock=0x7f0700f0;

    public static final int ic_logout=0x7f0700f1;

    public static final int ic_mail=0x7f0700f5;

    public static final int ic_open_in_new_muted=0x7f0700fa;

    public static final int ic_person=0x7f0700fb;

    public static final int ic_person_black_24dp=0x7f0700fc;

    public static final int ic_person_white=0x7f0700fd;

    public static final int ic_public_brand_blue=0x7f0700fe;

    public static final int ic_receipt=0x7f0700ff;

    public static final int ic_return_status_pickup=0x7f070100;

    public static final int ic_scale=0x7f070101;

    public static final int ic_shield_status_info=0x7f070103;

    public static final int ic_star_border_black_24dp=0x7f070104;

    public static final int ic_store_front=0x7f070105;

    public static final int ic_truck=0x7f070106;

    public static final int ic_upload=0x7f070107;

    public static final int ic_visibility=0x7f070108;

    public static final int iconhands=0x7f070109;

    public static final int kapchat_black_gradient=0x7f07010b;

    public static final int key=0x7f07010c;

    public static final int logisticbg=0x7f07010d;

    public static final int profilebg=0x7f070156;

    public static final int receiveorders=0x7f070157;

    public static final int rectangle_admin_chat_bg=0x7f070158;

    public static final int rectangle_customer_chat_bg=0x7f070159;

    public static final int rectangle_secondarytext=0x7f07015a;

    public static final int send=0x7f07015b;

    public static final int sendus=0x7f07015c;

    public static final int peltatro=0x7f07015d;

    public static final int shipinvilleicon=0x7f07015e;

    public static final int shopping=0x7f07015f;

    public static final int signup=0x7f070160;

    public static final int tile_about=0x7f070162;

    public static final int tile_contact=0x7f070163;

    public static final int tile_privacy=0x7f070164;

    public static final int tile_purchase=0x7f070165;

    public static final int tile_returns=0x7f070166;

    public static final int tile_services=0x7f070167;

    public static final int tile_terms=0x7f070168;

    public static final int worldmap=0x7f07016b;

    private drawable() {}
  }

  public static final class id {
    public static final int New=0x7f080007;

    public static final int Weight=0x7f08000f;

    public static final int aboutUs=0x7f080010;

    public static final int accept=0x7f080013;

    public static final int action_enquiry=0x7f080042;

    public static final int action_external=0x7f080043;

    public static final int action_grid=0x7f080044;

    public static final int action_home=0x7f080045;

    public static final int action_internal=0x7f080047;

    public static final int action_layout=0x7f080048;

    public static final int action_list=0x7f080049;

    public static final int action_logout=0x7f08004a;

    public static final int action_order=0x7f080050;

    public static final int action_other=0x7f080051;

    public static final int action_purchase=0x7f080052;

    public static final int addOrder=0x7f080057;

    public static final int addproducts=0x7f080058;

    public static final int address=0x7f080059;

    public static final int adminUpdates=0x7f08005c;

    public static final int adminmessage=0x7f08005d;

    public static final int adminmessagestatus=0x7f08005e;

    public static final int adminnotes=0x7f08005f;

    public static final int admminlayout=0x7f080060;

    public static final int all=0x7f080063;

    public static final int amintimestamp=0x7f080066;

    public static final int appVersion=0x7f08006b;

    public static final int app_bar=0x7f08006c;

    public static final int attachFiles=0x7f080070;

    public static final int attachFilesText=0x7f080071;

    public static final int attachmentListView=0x7f080072;

    public static final int background=0x7f080078;

    public static final int bottom_navigation=0x7f080081;

    public static final int bottomlayout=0x7f080082;

    public static final int branchSpinner=0x7f080087;

    public static final int calculate=0x7f08008a;

    public static final int calculateBar=0x7f08008b;

    public static final int calculator=0x7f08008c;

    public static final int cameraimg=0x7f08008e;

    public static final int cancel=0x7f08008f;

    public static final int city=0x7f08009e;

    public static final int code=0x7f0800a4;

    public static final int comments=0x7f0800a6;

    public static final int companylogo=0x7f0800a7;

    public static final int confirmPassword=0x7f0800a9;

    public static final int confirm_password=0x7f0800ab;

    public static final int confirmpassword=0x7f0800ac;

    public static final int confirmpasswordshowtext=0x7f0800ad;

    public static final int confirmshowtext=0x7f0800ae;

    public static final int consigneeEmail=0x7f0800af;

    public static final int consigneeId=0x7f0800b0;

    public static final int consumptionTax=0x7f0800b2;

    public static final int contactUs=0x7f0800b3;

    public static final int contentPager=0x7f0800b6;

    public static final int contentScrollLayout=0x7f0800b8;

    public static final int contentlayout=0x7f0800b9;

    public static final int copyAddress=0x7f0800bd;

    public static final int copyTracking=0x7f0800be;

    public static final int courier=0x7f0800c1;

    public static final int courierCompanySpinner=0x7f0800c2;

    public static final int courierName=0x7f0800c3;

    public static final int created_date=0x7f0800c5;

    public static final int createme=0x7f0800c6;

    public static final int createrequest=0x7f0800c7;

    public static final int currentPassword=0x7f0800c8;

    public static final int currentpasswordshowtext=0x7f0800ca;

    public static final int custoemrDeliveryAddress=0x7f0800cb;

    public static final int customer=0x7f0800ce;

    public static final int customerLayout=0x7f0800cf;

    public static final int customerName=0x7f0800d0;

    public static final int customerNotes=0x7f0800d1;

    public static final int customfees=0x7f0800d2;

    public static final int customsfee=0x7f0800d3;

    public static final int date=0x7f0800d7;

    public static final int dateLayout=0x7f0800d8;

    public static final int deliveredText=0x7f0800de;

    public static final int description=0x7f0800e1;

    public static final int directorySelectionList=0x7f0800ea;

    public static final int dividerView=0x7f0800f0;

    public static final int dot=0x7f0800f1;

    public static final int duepayment=0x7f0800fb;

    public static final int editProfile=0x7f080101;

    public static final int edit_image=0x7f080102;

    public static final int edit_order=0x7f080103;

    public static final int email=0x7f080107;

    public static final int emailAddress=0x7f080108;

    public static final int enquiryList=0x7f08010c;

    public static final int enter_query=0x7f08010f;

    public static final int errorText=0x7f080110;

    public static final int estimateWeight=0x7f080112;

    public static final int fileName=0x7f080117;

    public static final int fileSelectionContainer=0x7f080118;

    public static final int firstName=0x7f08011d;

    public static final int folderPathLayout=0x7f080126;

    public static final int foldername=0x7f080127;

    public static final int folderpath=0x7f080128;

    public static final int forgotpassword=0x7f08012a;

    public static final int generalTax=0x7f08012e;

    public static final int getNotification=0x7f08012f;

    public static final int greetingText=0x7f080135;

    public static final int heroCard=0x7f08013a;

    public static final int heroSubtitle=0x7f08013b;

    public static final int icon=0x7f080143;

    public static final int id=0x7f080146;

    public static final int identificationNo=0x7f080147;

    public static final int identityTypeSpinner=0x7f080148;

    public static final int img=0x7f08014d;

    public static final int info=0x7f080151;

    public static final int intransit=0x7f080152;

    public static final int introContent=0x7f080153;

    public static final int introRoot=0x7f080154;

    public static final int intro_skip=0x7f080155;

    public static final int intro_title=0x7f080156;

    public static final int introimage=0x7f080157;

    public static final int invoiceAmount=0x7f080159;

    public static final int invoiceAttachment=0x7f08015a;

    public static final int itemDescription=0x7f08015e;

    public static final int itemName=0x7f08015f;

    public static final int itemTypeSpinner=0x7f080160;

    public static final int lastName=0x7f080165;

    public static final int latestBadge=0x7f080166;

    public static final int latestUpdate=0x7f080167;

    public static final int layoutChanger=0x7f080169;

    public static final int link=0x7f080171;

    public static final int listview_background_shape=0x7f080174;

    public static final int liveDot=0x7f080175;

    public static final int liveLabel=0x7f080176;

    public static final int livePulse=0x7f080177;

    public static final int loadimage=0x7f080178;

    public static final int loading=0x7f080179;

    public static final int loadingProgress=0x7f08017a;

    public static final int login=0x7f08017b;

    public static final int loginRoot=0x7f08017c;

    public static final int logout=0x7f08017d;

    public static final int message=0x7f080198;

    public static final int messagestatus=0x7f080199;

    public static final int name=0x7f0801bb;

    public static final int negativeBtn=0x7f0801c3;

    public static final int newPassword=0x7f0801c7;

    public static final int new_enquiry=0x7f0801c8;

    public static final int new_order=0x7f0801c9;

    public static final int new_request=0x7f0801ca;

    public static final int newpasswordshowtext=0x7f0801cb;

    public static final int newsBody=0x7f0801cc;

    public static final int newsDate=0x7f0801cd;

    public static final int newsTitle=0x7f0801ce;

    public static final int no_orders_layout=0x7f0801d1;

    public static final int notes=0x7f0801d5;

    public static final int ok=0x7f0801da;

    public static final int orderCard=0x7f0801ed;

    public static final int orderDate=0x7f0801ee;

    public static final int orderId=0x7f0801ef;

    public static final int orderName=0x7f0801f0;

    public static final int orderStatus=0x7f0801f1;

    public static final int orderTypeSpinner=0x7f0801f2;

    public static final int orderUpdates=0x7f0801f3;

    public static final int orderValue=0x7f0801f4;

    public static final int orderdescription=0x7f0801f5;

    public static final int orderlist=0x7f0801f6;

    public static final int outerLayout=0x7f0801f7;

    public static final int overviewimage=0x7f0801fb;

    public static final int packageValue=0x7f0801fc;

    public static final int paid=0x7f0801fe;

    public static final int password=0x7f080204;

    public static final int passwordText=0x7f080205;

    public static final int passwordshowtext=0x7f080207;

    public static final int paymentBreakdown=0x7f08020a;

    public static final int paymentPending=0x7f08020b;

    public static final int paymentStatus=0x7f08020c;

    public static final int paymentreceiptslayout=0x7f08020d;

    public static final int pdfViewver=0x7f08020e;

    public static final int pendingpayment=0x7f080210;

    public static final int person1=0x7f080212;

    public static final int person2=0x7f080213;

    public static final int person3=0x7f080214;

    public static final int phone=0x7f080215;

    public static final int pickupLocation=0x7f080216;

    public static final int pickupStore=0x7f080217;

    public static final int positiveBtn=0x7f08021b;

    public static final int primaryView=0x7f08021e;

    public static final int privacyPolicy=0x7f08021f;

    public static final int processingFee=0x7f080220;

    public static final int productSpinner=0x7f080221;

    public static final int product_info_layout=0x7f080222;

    public static final int productinfoLayout=0x7f080223;

    public static final int profileCard=0x7f080224;

    public static final int profileEmail=0x7f080225;

    public static final int profileImage=0x7f080226;

    public static final int profileInitials=0x7f080227;

    public static final int profileName=0x7f080228;

    public static final int progressBar=0x7f080229;

    public static final int pulse=0x7f08022c;

    public static final int purchaseList=0x7f08022d;

    public static final int purchaseid=0x7f08022e;

    public static final int quandity=0x7f08022f;

    public static final int railLine=0x7f080231;

    public static final int rate=0x7f080232;

    public static final int registerme=0x7f080235;

    public static final int relativelayout1=0x7f080236;

    public static final int remove=0x7f080237;

    public static final int reply=0x7f080238;

    public static final int reset=0x7f08023a;

    public static final int returnPolicy=0x7f08023b;

    public static final int routeDestination=0x7f080242;

    public static final int routePlane=0x7f080243;

    public static final int routeProgress=0x7f080244;

    public static final int routeTrack=0x7f080245;

    public static final int save=0x7f080247;

    public static final int scaleSpinner=0x7f08024c;

    public static final int sendbutton=0x7f080260;

    public static final int services=0x7f080261;

    public static final int shipping=0x7f080264;

    public static final int shippingto=0x7f080265;

    public static final int showImage=0x7f080269;

    public static final int showtext=0x7f08026b;

    public static final int signupNow=0x7f08026c;

    public static final int spinnertext=0x7f080278;

    public static final int splashProgress=0x7f080279;

    public static final int splashRoot=0x7f08027a;

    public static final int status=0x7f08028b;

    public static final int storage=0x7f08028d;

    public static final int submit=0x7f080290;

    public static final int swipeRefesh=0x7f080293;

    public static final int swipeRefresh=0x7f080294;

    public static final int tabTitle=0x7f080296;

    public static final int tax_processingfee=0x7f0802a4;

    public static final int termsAndCondition=0x7f0802a5;

    public static final int termscondition=0x7f0802a6;

    public static final int textheading=0x7f0802b2;

    public static final int tileDelivered=0x7f0802b9;

    public static final int tilePickup=0x7f0802ba;

    public static final int tileTotal=0x7f0802bb;

    public static final int tileTransit=0x7f0802bc;

    public static final int timestamp=0x7f0802be;

    public static final int title=0x7f0802bf;

    public static final int toolbar=0x7f0802c3;

    public static final int toolbarLogo=0x7f0802c4;

    public static final int toolbarTitle=0x7f0802c5;

    public static final int toolbar_layout=0x7f0802c6;

    public static final int topContentLayout=0x7f0802c8;

    public static final int total=0x7f0802ca;

    public static final int totalFee=0x7f0802cb;

    public static final int totalOrders=0x7f0802cc;

    public static final int trackingHero=0x7f0802ce;

    public static final int trackingId=0x7f0802cf;

    public static final int trackingNo=0x7f0802d0;

    public static final int transactionDetails=0x7f0802d1;

    public static final int transportCharges=0x7f0802dc;

    public static final int trn=0x7f0802de;

    public static final int txt=0x7f0802df;

    public static final int type=0x7f0802e0;

    public static final int update=0x7f0802e5;

    public static final int updateBody=0x7f0802e6;

    public static final int updateTitle=0x7f0802e7;

    public static final int updatesCount=0x7f0802e8;

    public static final int upload=0x7f0802e9;

    public static final int userId=0x7f0802eb;

    public static final int userName=0x7f0802ec;

    public static final int userNameText=0x7f0802ed;

    public static final int userProfileImage=0x7f0802ee;

    public static final int vendorName=0x7f0802ef;

    public static final int viewAllOrders=0x7f0802f2;

    public static final int webView=0x7f0802fb;

    public static final int web_view_progress=0x7f0802fc;

    public static final int weight=0x7f0802fd;

    public static final int welcometext=0x7f0802fe;

    private id() {}
  }

  public static final class layout {
    public static final int activity_add_order=0x7f0b001c;

    public static final int activity_addpurchase=0x7f0b001d;

    public static final int activity_attachment_folder_view=0x7f0b001e;

    public static final int activity_calculator=0x7f0b001f;

    public static final int activity_change_password=0x7f0b0020;

    public static final int activity_edit_order=0x7f0b0021;

    public static final int activity_enquiry_reply=0x7f0b0022;

    public static final int activity_file_selection=0x7f0b0023;

    public static final int activity_forgot_password=0x7f0b0024;

    public static final int activity_front_screen=0x7f0b0025;

    public static final int activity_general_update=0x7f0b0026;

    public static final int activity_home=0x7f0b0027;

    public static final int activity_intro=0x7f0b0028;

    public static final int activity_login=0x7f0b0029;

    public static final int activity_myprofile=0x7f0b002a;

    public static final int activity_new_enquiry=0x7f0b002b;

    public static final int activity_news=0x7f0b002c;

    public static final int activity_order_details=0x7f0b002d;

    public static final int activity_profile_update=0x7f0b002e;

    public static final int activity_purchase_details=0x7f0b002f;

    public static final int activity_purchase_list=0x7f0b0030;

    public static final int activity_signup=0x7f0b0031;

    public static final int dashboard=0x7f0b0033;

    public static final int enquiries=0x7f0b0043;

    public static final int fancyalertdialog=0x7f0b0044;

    public static final int intro_layout=0x7f0b0047;

    public static final int item_attachment_child_list=0x7f0b0048;

    public static final int item_attachment_folder=0x7f0b0049;

    public static final int item_customer_reply=0x7f0b004a;

    public static final int item_enquires=0x7f0b004b;

    public static final int item_home_menu=0x7f0b004c;

    public static final int item_invoices=0x7f0b004d;

    public static final int item_order_list=0x7f0b004e;

    public static final int item_order_status=0x7f0b004f;

    public static final int item_product_info_detail=0x7f0b0050;

    public static final int item_product_info_layout=0x7f0b0051;

    public static final int item_purchase_list=0x7f0b0052;

    public static final int item_tabs=0x7f0b0053;

    public static final int list_single=0x7f0b0054;

    public static final int order=0x7f0b008e;

    public static final int others=0x7f0b008f;

    public static final int purchase=0x7f0b0090;

    public static final int response_calculator=0x7f0b0091;

    public static final int spinnerlayout=0x7f0b0095;

    public static final int webview_dialog=0x7f0b0097;

    private layout() {}
  }

  public static final class menu {
    public static final int attachfilemenu=0x7f0d0000;

    public static final int bottom_navigation_main=0x7f0d0001;

    public static final int home_menu=0x7f0d0002;

    public static final int profile_menu=0x7f0d0003;

    private menu() {}
  }

  public static final class mipmap {
    public static final int addnew=0x7f0e0000;

    public static final int autorizedperson=0x7f0e0001;

    public static final int calculator=0x7f0e0002;

    public static final int cube=0x7f0e0003;

    public static final int document=0x7f0e0004;

    public static final int edit=0x7f0e0005;

    public static final int edit_white=0x7f0e0006;

    public static final int email=0x7f0e0007;

    public static final int enquiry=0x7f0e0008;

    public static final int folder=0x7f0e0009;

    public static final int home=0x7f0e000a;

    public static final int ic_launcher=0x7f0e000b;

    public static final int ic_launcher_round=0x7f0e000c;

    public static final int internalstorage=0x7f0e000d;

    public static final int introcart=0x7f0e000e;

    public static final int listmodule=0x7f0e000f;

    public static final int location=0x7f0e0010;

    public static final int logout=0x7f0e0011;

    public static final int module=0x7f0e0012;

    public static final int noorders=0x7f0e0013;

    public static final int order=0x7f0e0014;

    public static final int overflow=0x7f0e0015;

    public static final int phone=0x7f0e0016;

    public static final int profile=0x7f0e0017;

    public static final int replyback=0x7f0e0018;

    public static final int right=0x7f0e0019;

    public static final int sdstorage=0x7f0e001a;

    public static final int shoppingcart=0x7f0e001b;

    public static final int track=0x7f0e001c;

    public static final int visible=0x7f0e001d;

    private mipmap() {}
  }

  public static final class raw {
    public static final int intro=0x7f100001;

    public static final int truck=0x7f100002;

    private raw() {}
  }

  public static final class string {
    public static final int TRN=0x7f110000;

    public static final int aboutus=0x7f11001c;

    public static final int account_summary=0x7f11001d;

    public static final int addproduct=0x7f11001e;

    public static final int address=0x7f11001f;

    public static final int app_name=0x7f110021;

    public static final int branch=0x7f110029;

    public static final int calculate=0x7f11002a;

    public static final int calculator=0x7f11002b;

    public static final int changepassword=0x7f110033;

    public static final int confirm_password=0x7f11004a;

    public static final int contactus=0x7f11004b;

    public static final int couriercompany=0x7f11004c;

    public static final int createorder=0x7f11004d;

    public static final int createprealert=0x7f11004e;

    public static final int createpurchaserequest=0x7f11004f;

    public static final int createrequest=0x7f110050;

    public static final int default_notification_channel_id=0x7f110051;

    public static final int delivered=0x7f110052;

    public static final int due_payments=0x7f110053;

    public static final int editmyprofile=0x7f110054;

    public static final int emailAddress=0x7f110055;

    public static final int enquiries=0x7f110056;

    public static final int estimate_the_cost=0x7f110059;

    public static final int estimated_weight=0x7f11005a;

    public static final int fillenquirydetails=0x7f11005f;

    public static final int firstName=0x7f110060;

    public static final int forgotpassword=0x7f110061;

    public static final int fullname=0x7f110062;

    public static final int gcm_defaultSenderId=0x7f110063;

    public static final int go=0x7f110064;

    public static final int google_api_key=0x7f110065;

    public static final int google_app_id=0x7f110066;

    public static final int google_crash_reporting_api_key=0x7f110067;

    public static final int google_storage_bucket=0x7f110068;

    public static final int home=0x7f11006a;

    public static final int identityType=0x7f11006c;

    public static final int intransit=0x7f11006d;

    public static final int invalidcredentials=0x7f11006e;

    public static final int invoicemandatory=0x7f11006f;

    public static final int item_invoice_amount=0x7f110070;

    public static final int itemdescription=0x7f110072;

    public static final int itemtype=0x7f110073;

    public static final int lastName=0x7f110074;

    public static final int link=0x7f110075;

    public static final int logout=0x7f110076;

    public static final int logoutfromthis=0x7f110077;

    public static final int more=0x7f11009e;

    public static final int name=0x7f1100dd;

    public static final int new_password=0x7f1100de;

    public static final int newenquiry=0x7f1100df;

    public static final int notes=0x7f1100e0;

    public static final int order=0x7f1100e1;

    public static final int overview=0x7f1100e2;

    public static final int packagevalue=0x7f1100e3;

    public static final int paid=0x7f1100e4;

    public static final int password=0x7f1100e5;

    public static final int payment_pending=0x7f1100eb;

    public static final int phone=0x7f1100ec;

    public static final int prealertintro=0x7f1100ed;

    public static final int privacypolicy=0x7f1100ee;

    public static final int productinfo=0x7f1100ef;

    public static final int project_id=0x7f1100f0;

    public static final int purchase=0x7f1100f1;

    public static final int purchasehint=0x7f1100f2;

    public static final int quandity=0x7f1100f3;

    public static final int register=0x7f1100f4;

    public static final int remove=0x7f1100f5;

    public static final int replyhere=0x7f1100f6;

    public static final int reset_password_content=0x7f1100f7;

    public static final int return_policy=0x7f1100f8;

    public static final int savechanges=0x7f1100f9;

    public static final int selectpickupstore=0x7f1100fe;

    public static final int send_password_link=0x7f1100ff;

    public static final int shippingto=0x7f110100;

    public static final int signin=0x7f110103;

    public static final int signup=0x7f110104;

    public static final int signupheader=0x7f110105;

    public static final int signupsuccess=0x7f110106;

    public static final int signuptext=0x7f110107;

    public static final int submittext=0x7f110109;

    public static final int terms=0x7f11010a;

    public static final int termsandcondition=0x7f11010b;

    public static final int totalorder=0x7f11010c;

    public static final int trackingno=0x7f11010d;

    public static final int tryafter=0x7f11010e;

    public static final int type_a_message=0x7f11010f;

    public static final int uploadFile=0x7f110110;

    public static final int username=0x7f110111;

    public static final int vendorname=0x7f110112;

    public static final int verify_code=0x7f110113;

    public static final int want_notification=0x7f110114;

    public static final int yourmessage=0x7f110115;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme=0x7f12000b;

    public static final int Base_AppTheme=0x7f120011;

    public static final int CollapsedAppBar=0x7f120124;

    public static final int DrawerArrowStyle=0x7f120125;

    public static final int PopTheme=0x7f120148;

    public static final int PopTheme1=0x7f120149;

    public static final int Row_Settings=0x7f12014a;

    public static final int Row_Settings_External=0x7f12014b;

    public static final int ShapeAppearance_App_Circle=0x7f12015d;

    public static final int ShapeAppearance_App_Dialog=0x7f12015e;

    public static final int SideTheme=0x7f12019d;

    public static final int SideTheme1=0x7f12019e;

    public static final int SlideTheme=0x7f12019f;

    public static final int SlideTheme1=0x7f1201a0;

    public static final int TextAppearance_App_NavLabel=0x7f1201a8;

    public static final int TextAppearance_App_NavLabel_Active=0x7f1201a9;

    public static final int TextAppearance_App_ToolbarTitle=0x7f1201aa;

    public static final int Text_Body=0x7f1201a1;

    public static final int Text_Caption=0x7f1201a2;

    public static final int Text_Chip=0x7f1201a3;

    public static final int Text_Display=0x7f1201a4;

    public static final int Text_Overline=0x7f1201a5;

    public static final int Text_Section=0x7f1201a6;

    public static final int Text_Title=0x7f1201a7;

    public static final int ThemeOverlay_App_Dialog=0x7f12028c;

    public static final int ToolbarStyle=0x7f1202ff;

    public static final int ToolbarStyle_Dark=0x7f120300;

    public static final int Widget_App_BottomNav=0x7f120301;

    public static final int Widget_App_BottomNav_Indicator=0x7f120302;

    public static final int Widget_App_Button=0x7f120303;

    public static final int Widget_App_Button_Light=0x7f120304;

    public static final int Widget_App_Button_Text=0x7f120305;

    public static final int Widget_App_Button_Tonal=0x7f120306;

    public static final int Widget_App_Card=0x7f120307;

    public static final int Widget_App_Snackbar=0x7f120308;

    public static final int Widget_App_Spinner=0x7f120309;

    public static final int Widget_App_TextInput=0x7f12030a;

    public static final int expandedAppBar=0x7f12048b;

    private style() {}
  }
}
