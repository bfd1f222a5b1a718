/*
 * Chooses and builds the binding object for an inflated layout of this module, covering 93
 * layouts. A caller passes a layout resource id and the inflated root view to getDataBinder. The
 * id is turned into a dense local number through INTERNAL_LAYOUT_ID_LOOKUP, and the switch on that
 * number checks the root view's tag against the one string expected for that layout. A matching
 * tag yields a new binding built from the component and the view. getLayoutId runs the other way,
 * from a tag string to a resource id through InnerLayoutIdLookup, and convertBrIdToString names
 * property ids through InnerBrLookup. All tables are static, filled once by static initializers
 * and only read afterwards, so every instance shares them.
 */
package com.taltania.client;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.databinding.ActivityAboutUsBindingImpl;
import com.taltania.client.databinding.ActivityAccountBindBindingImpl;
import com.taltania.client.databinding.ActivityAiSummaryBindingImpl;
import com.taltania.client.databinding.ActivityAiTranslationBindingImpl;
import com.taltania.client.databinding.ActivityAiTranslationHisBindingImpl;
import com.taltania.client.databinding.ActivityAllRecordBindingImpl;
import com.taltania.client.databinding.ActivityAudioContentBindingImpl;
import com.taltania.client.databinding.ActivityAudioPrecisionBindingImpl;
import com.taltania.client.databinding.ActivityAudioResultBindingImpl;
import com.taltania.client.databinding.ActivityAvailablePackageBindingImpl;
import com.taltania.client.databinding.ActivityBilRecordsBindingImpl;
import com.taltania.client.databinding.ActivityBilingualTranslationBindingImpl;
import com.taltania.client.databinding.ActivityBilingualTranslationDetailBindingImpl;
import com.taltania.client.databinding.ActivityBindEmailBindingImpl;
import com.taltania.client.databinding.ActivityBindPhoneBindingImpl;
import com.taltania.client.databinding.ActivityCameraPrecisionBindingImpl;
import com.taltania.client.databinding.ActivityCloudRecordsBindingImpl;
import com.taltania.client.databinding.ActivityComboBindingImpl;
import com.taltania.client.databinding.ActivityConsumeRecordBindingImpl;
import com.taltania.client.databinding.ActivityContactBindingImpl;
import com.taltania.client.databinding.ActivityDeductionStandardBindingImpl;
import com.taltania.client.databinding.ActivityDialogHistoryDetailBindingImpl;
import com.taltania.client.databinding.ActivityDialogTranslationBindingImpl;
import com.taltania.client.databinding.ActivityDialoguePrecisionBindingImpl;
import com.taltania.client.databinding.ActivityDocResultBindingImpl;
import com.taltania.client.databinding.ActivityDocumentPrecisionBindingImpl;
import com.taltania.client.databinding.ActivityDocumentPrecisionOldBindingImpl;
import com.taltania.client.databinding.ActivityFeedbackBindingImpl;
import com.taltania.client.databinding.ActivityForgetPassBindingImpl;
import com.taltania.client.databinding.ActivityGroupListBindingImpl;
import com.taltania.client.databinding.ActivityHeadphoneBroadcastingBindingImpl;
import com.taltania.client.databinding.ActivityHistoryDetailBindingImpl;
import com.taltania.client.databinding.ActivityImgPrecsionBindingImpl;
import com.taltania.client.databinding.ActivityImgResultBindingImpl;
import com.taltania.client.databinding.ActivityLoginBindingImpl;
import com.taltania.client.databinding.ActivityLoginNew2BindingImpl;
import com.taltania.client.databinding.ActivityLoginNewBindingImpl;
import com.taltania.client.databinding.ActivityMainBindingImpl;
import com.taltania.client.databinding.ActivityPointSettingBindingImpl;
import com.taltania.client.databinding.ActivityQuestionBindingImpl;
import com.taltania.client.databinding.ActivityRechargeBindingImpl;
import com.taltania.client.databinding.ActivityRechargeNewBindingImpl;
import com.taltania.client.databinding.ActivityRechargeRecordBindingImpl;
import com.taltania.client.databinding.ActivityRecordDetailBindingImpl;
import com.taltania.client.databinding.ActivityRecordNew2BindingImpl;
import com.taltania.client.databinding.ActivityRegisterBindingImpl;
import com.taltania.client.databinding.ActivitySceneContentBindingImpl;
import com.taltania.client.databinding.ActivitySceneTransBindingImpl;
import com.taltania.client.databinding.ActivitySelectLanguageBindingImpl;
import com.taltania.client.databinding.ActivitySettingNewBindingImpl;
import com.taltania.client.databinding.ActivitySimultaneousModel2BindingImpl;
import com.taltania.client.databinding.ActivitySimultaneousModelBindingImpl;
import com.taltania.client.databinding.ActivitySimultaneousModelNew2BindingImpl;
import com.taltania.client.databinding.ActivitySimultaneousModelNewBindingImpl;
import com.taltania.client.databinding.ActivitySimultaneousScreenSharingBindingImpl;
import com.taltania.client.databinding.ActivitySingleSpeechRecognitionBindingImpl;
import com.taltania.client.databinding.ActivityTranslationHistoryBindingImpl;
import com.taltania.client.databinding.ActivityTxtPrecsionBindingImpl;
import com.taltania.client.databinding.ActivityUserInfoBindingImpl;
import com.taltania.client.databinding.ActivityVoicePrecisionBindingImpl;
import com.taltania.client.databinding.ActivityWebBindingImpl;
import com.taltania.client.databinding.ActivityWebviewBindingImpl;
import com.taltania.client.databinding.CardPackageTypeBindingImpl;
import com.taltania.client.databinding.FragmentAccountLoginBindingImpl;
import com.taltania.client.databinding.FragmentBilRecordsBindingImpl;
import com.taltania.client.databinding.FragmentConsumeRecord2BindingImpl;
import com.taltania.client.databinding.FragmentConsumeRecordBindingImpl;
import com.taltania.client.databinding.FragmentEmailLoginBindingImpl;
import com.taltania.client.databinding.FragmentFeedescriptionBindingImpl;
import com.taltania.client.databinding.FragmentHomeBindingImpl;
import com.taltania.client.databinding.FragmentHomeNewBindingImpl;
import com.taltania.client.databinding.FragmentMembershipRechargeBindingImpl;
import com.taltania.client.databinding.FragmentMineBindingImpl;
import com.taltania.client.databinding.FragmentMineNewBindingImpl;
import com.taltania.client.databinding.FragmentOneKeyLoginBindingImpl;
import com.taltania.client.databinding.FragmentPackageRechargeBindingImpl;
import com.taltania.client.databinding.FragmentPackageRechargeNewBindingImpl;
import com.taltania.client.databinding.FragmentPackageRechargeNewUiBindingImpl;
import com.taltania.client.databinding.FragmentPhoneLoginBindingImpl;
import com.taltania.client.databinding.FragmentPointRechargeBindingImpl;
import com.taltania.client.databinding.FragmentPointRechargeNewBindingImpl;
import com.taltania.client.databinding.FragmentRechargeRecord2BindingImpl;
import com.taltania.client.databinding.FragmentRechargeRecordBindingImpl;
import com.taltania.client.databinding.FragmentRecordBindingImpl;
import com.taltania.client.databinding.FragmentRecordNew2BindingImpl;
import com.taltania.client.databinding.FragmentRecordNewBindingImpl;
import com.taltania.client.databinding.FragmentRecordShareBindingImpl;
import com.taltania.client.databinding.FragmentServerBindingImpl;
import com.taltania.client.databinding.FragmentSimultaneousRecordBindingImpl;
import com.taltania.client.databinding.FragmentTranslationHistoryBindingImpl;
import com.taltania.client.databinding.ItemMenuYujBindingImpl;
import com.taltania.client.databinding.ItemRecordTypeRowBindingImpl;
import com.taltania.client.databinding.LayoutChatMenuBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plugs this module's layouts into the data binding runtime by overriding the DataBinderMapper
 * hooks. It keeps no instance fields; every method reads only the static tables or builds new
 * objects, so two instances answer every call identically. Returning null from getDataBinder tells
 * the runtime that this mapper does not know the layout, and collectDependencies supplies the
 * further mappers it can ask instead.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local number for activity_about_us. The local numbers run from 1 to 93 without gaps, one per
   * layout, in the same order as the static block and the switch. The value 0 is deliberately left
   * unused: SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder reads 0 as
   * "layout not handled here". Giving a layout the number 0 would therefore make it unreachable.
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTBIND = 2;

  private static final int LAYOUT_ACTIVITYAISUMMARY = 3;

  private static final int LAYOUT_ACTIVITYAITRANSLATION = 4;

  private static final int LAYOUT_ACTIVITYAITRANSLATIONHIS = 5;

  private static final int LAYOUT_ACTIVITYALLRECORD = 6;

  private static final int LAYOUT_ACTIVITYAUDIOCONTENT = 7;

  private static final int LAYOUT_ACTIVITYAUDIOPRECISION = 8;

  private static final int LAYOUT_ACTIVITYAUDIORESULT = 9;

  private static final int LAYOUT_ACTIVITYAVAILABLEPACKAGE = 10;

  private static final int LAYOUT_ACTIVITYBILRECORDS = 11;

  private static final int LAYOUT_ACTIVITYBILINGUALTRANSLATION = 12;

  private static final int LAYOUT_ACTIVITYBILINGUALTRANSLATIONDETAIL = 13;

  private static final int LAYOUT_ACTIVITYBINDEMAIL = 14;

  private static final int LAYOUT_ACTIVITYBINDPHONE = 15;

  private static final int LAYOUT_ACTIVITYCAMERAPRECISION = 16;

  private static final int LAYOUT_ACTIVITYCLOUDRECORDS = 17;

  private static final int LAYOUT_ACTIVITYCOMBO = 18;

  private static final int LAYOUT_ACTIVITYCONSUMERECORD = 19;

  private static final int LAYOUT_ACTIVITYCONTACT = 20;

  private static final int LAYOUT_ACTIVITYDEDUCTIONSTANDARD = 21;

  private static final int LAYOUT_ACTIVITYDIALOGHISTORYDETAIL = 22;

  private static final int LAYOUT_ACTIVITYDIALOGTRANSLATION = 23;

  private static final int LAYOUT_ACTIVITYDIALOGUEPRECISION = 24;

  private static final int LAYOUT_ACTIVITYDOCRESULT = 25;

  private static final int LAYOUT_ACTIVITYDOCUMENTPRECISION = 26;

  private static final int LAYOUT_ACTIVITYDOCUMENTPRECISIONOLD = 27;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 28;

  private static final int LAYOUT_ACTIVITYFORGETPASS = 29;

  private static final int LAYOUT_ACTIVITYGROUPLIST = 30;

  private static final int LAYOUT_ACTIVITYHEADPHONEBROADCASTING = 31;

  private static final int LAYOUT_ACTIVITYHISTORYDETAIL = 32;

  private static final int LAYOUT_ACTIVITYIMGPRECSION = 33;

  private static final int LAYOUT_ACTIVITYIMGRESULT = 34;

  private static final int LAYOUT_ACTIVITYLOGIN = 35;

  private static final int LAYOUT_ACTIVITYLOGINNEW = 36;

  /**
   * Follows 36 because the local numbers go in sorted order of layout names, and
   * activity_login_new sorts before activity_login_new2 since it is a prefix of it. The numbers
   * are private to this class, so renumbering is harmless as long as the constant, its put in
   * INTERNAL_LAYOUT_ID_LOOKUP and its switch case change together.
   */
  private static final int LAYOUT_ACTIVITYLOGINNEW2 = 37;

  private static final int LAYOUT_ACTIVITYMAIN = 38;

  private static final int LAYOUT_ACTIVITYPOINTSETTING = 39;

  private static final int LAYOUT_ACTIVITYQUESTION = 40;

  private static final int LAYOUT_ACTIVITYRECHARGE = 41;

  private static final int LAYOUT_ACTIVITYRECHARGENEW = 42;

  private static final int LAYOUT_ACTIVITYRECHARGERECORD = 43;

  private static final int LAYOUT_ACTIVITYRECORDDETAIL = 44;

  private static final int LAYOUT_ACTIVITYRECORDNEW2 = 45;

  private static final int LAYOUT_ACTIVITYREGISTER = 46;

  private static final int LAYOUT_ACTIVITYSCENECONTENT = 47;

  private static final int LAYOUT_ACTIVITYSCENETRANS = 48;

  private static final int LAYOUT_ACTIVITYSELECTLANGUAGE = 49;

  private static final int LAYOUT_ACTIVITYSETTINGNEW = 50;

  private static final int LAYOUT_ACTIVITYSIMULTANEOUSMODEL = 51;

  /**
   * activity_simultaneous_model2 gets 52, ahead of activity_simultaneous_model_new at 53, because
   * in the sort order the character 2 comes before the underscore.
   */
  private static final int LAYOUT_ACTIVITYSIMULTANEOUSMODEL2 = 52;

  private static final int LAYOUT_ACTIVITYSIMULTANEOUSMODELNEW = 53;

  private static final int LAYOUT_ACTIVITYSIMULTANEOUSMODELNEW2 = 54;

  private static final int LAYOUT_ACTIVITYSIMULTANEOUSSCREENSHARING = 55;

  private static final int LAYOUT_ACTIVITYSINGLESPEECHRECOGNITION = 56;

  private static final int LAYOUT_ACTIVITYTRANSLATIONHISTORY = 57;

  private static final int LAYOUT_ACTIVITYTXTPRECSION = 58;

  private static final int LAYOUT_ACTIVITYUSERINFO = 59;

  private static final int LAYOUT_ACTIVITYVOICEPRECISION = 60;

  private static final int LAYOUT_ACTIVITYWEB = 61;

  /**
   * Last of the activity_ layouts; numbers 1 to 62 cover every layout whose name starts with
   * activity_.
   */
  private static final int LAYOUT_ACTIVITYWEBVIEW = 62;

  /**
   * Numbers 63 onward cover the card_, fragment_, item_ and layout_ names, still in sorted name
   * order.
   */
  private static final int LAYOUT_CARDPACKAGETYPE = 63;

  private static final int LAYOUT_FRAGMENTACCOUNTLOGIN = 64;

  private static final int LAYOUT_FRAGMENTBILRECORDS = 65;

  private static final int LAYOUT_FRAGMENTCONSUMERECORD = 66;

  private static final int LAYOUT_FRAGMENTCONSUMERECORD2 = 67;

  private static final int LAYOUT_FRAGMENTEMAILLOGIN = 68;

  private static final int LAYOUT_FRAGMENTFEEDESCRIPTION = 69;

  private static final int LAYOUT_FRAGMENTHOME = 70;

  private static final int LAYOUT_FRAGMENTHOMENEW = 71;

  private static final int LAYOUT_FRAGMENTMEMBERSHIPRECHARGE = 72;

  private static final int LAYOUT_FRAGMENTMINE = 73;

  private static final int LAYOUT_FRAGMENTMINENEW = 74;

  private static final int LAYOUT_FRAGMENTONEKEYLOGIN = 75;

  private static final int LAYOUT_FRAGMENTPACKAGERECHARGE = 76;

  private static final int LAYOUT_FRAGMENTPACKAGERECHARGENEW = 77;

  private static final int LAYOUT_FRAGMENTPACKAGERECHARGENEWUI = 78;

  private static final int LAYOUT_FRAGMENTPHONELOGIN = 79;

  private static final int LAYOUT_FRAGMENTPOINTRECHARGE = 80;

  private static final int LAYOUT_FRAGMENTPOINTRECHARGENEW = 81;

  private static final int LAYOUT_FRAGMENTRECHARGERECORD = 82;

  private static final int LAYOUT_FRAGMENTRECHARGERECORD2 = 83;

  private static final int LAYOUT_FRAGMENTRECORD = 84;

  private static final int LAYOUT_FRAGMENTRECORDNEW = 85;

  private static final int LAYOUT_FRAGMENTRECORDNEW2 = 86;

  private static final int LAYOUT_FRAGMENTRECORDSHARE = 87;

  private static final int LAYOUT_FRAGMENTSERVER = 88;

  private static final int LAYOUT_FRAGMENTSIMULTANEOUSRECORD = 89;

  /**
   * Last of the fragment_ layouts, which occupy 64 to 90.
   */
  private static final int LAYOUT_FRAGMENTTRANSLATIONHISTORY = 90;

  private static final int LAYOUT_ITEMMENUYUJ = 91;

  private static final int LAYOUT_ITEMRECORDTYPEROW = 92;

  /**
   * The highest local number, 93, equals the count of layouts and the initial capacity given to
   * both the resource-id table and the tag table.
   */
  private static final int LAYOUT_LAYOUTCHATMENU = 93;

  /**
   * Maps a layout resource id to its local number. The capacity of 93 holds every entry without
   * the backing arrays growing. A resource id that was never put reads back as 0, which is outside
   * the range 1 to 93 and which getDataBinder answers with null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(93);

  static {
    // Runs once when the class is initialized, so the table is complete before any method can read
    // it. Each put pairs one layout resource id with the constant of the same name; a layout that
    // is missing here can never reach its switch case, even if the case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_bind, LAYOUT_ACTIVITYACCOUNTBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_summary, LAYOUT_ACTIVITYAISUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_translation, LAYOUT_ACTIVITYAITRANSLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_translation_his, LAYOUT_ACTIVITYAITRANSLATIONHIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_record, LAYOUT_ACTIVITYALLRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_content, LAYOUT_ACTIVITYAUDIOCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_precision, LAYOUT_ACTIVITYAUDIOPRECISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_result, LAYOUT_ACTIVITYAUDIORESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_available_package, LAYOUT_ACTIVITYAVAILABLEPACKAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bil_records, LAYOUT_ACTIVITYBILRECORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bilingual_translation, LAYOUT_ACTIVITYBILINGUALTRANSLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bilingual_translation_detail, LAYOUT_ACTIVITYBILINGUALTRANSLATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_email, LAYOUT_ACTIVITYBINDEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_phone, LAYOUT_ACTIVITYBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_precision, LAYOUT_ACTIVITYCAMERAPRECISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cloud_records, LAYOUT_ACTIVITYCLOUDRECORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_combo, LAYOUT_ACTIVITYCOMBO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_consume_record, LAYOUT_ACTIVITYCONSUMERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact, LAYOUT_ACTIVITYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_deduction_standard, LAYOUT_ACTIVITYDEDUCTIONSTANDARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialog_history_detail, LAYOUT_ACTIVITYDIALOGHISTORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialog_translation, LAYOUT_ACTIVITYDIALOGTRANSLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dialogue_precision, LAYOUT_ACTIVITYDIALOGUEPRECISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_doc_result, LAYOUT_ACTIVITYDOCRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_document_precision, LAYOUT_ACTIVITYDOCUMENTPRECISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_document_precision_old, LAYOUT_ACTIVITYDOCUMENTPRECISIONOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_pass, LAYOUT_ACTIVITYFORGETPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_list, LAYOUT_ACTIVITYGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_headphone_broadcasting, LAYOUT_ACTIVITYHEADPHONEBROADCASTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_detail, LAYOUT_ACTIVITYHISTORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_img_precsion, LAYOUT_ACTIVITYIMGPRECSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_img_result, LAYOUT_ACTIVITYIMGRESULT);
    // The three login layouts get the separate numbers 35, 36 and 37, and each is checked against
    // its own tag string in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_new, LAYOUT_ACTIVITYLOGINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_new2, LAYOUT_ACTIVITYLOGINNEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_point_setting, LAYOUT_ACTIVITYPOINTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_question, LAYOUT_ACTIVITYQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge_new, LAYOUT_ACTIVITYRECHARGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge_record, LAYOUT_ACTIVITYRECHARGERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_record_detail, LAYOUT_ACTIVITYRECORDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_record_new2, LAYOUT_ACTIVITYRECORDNEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scene_content, LAYOUT_ACTIVITYSCENECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scene_trans, LAYOUT_ACTIVITYSCENETRANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_language, LAYOUT_ACTIVITYSELECTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_new, LAYOUT_ACTIVITYSETTINGNEW);
    // The four simultaneous model layouts, 51 to 54, are listed in the same order as their
    // constants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simultaneous_model, LAYOUT_ACTIVITYSIMULTANEOUSMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simultaneous_model2, LAYOUT_ACTIVITYSIMULTANEOUSMODEL2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simultaneous_model_new, LAYOUT_ACTIVITYSIMULTANEOUSMODELNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simultaneous_model_new2, LAYOUT_ACTIVITYSIMULTANEOUSMODELNEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simultaneous_screen_sharing, LAYOUT_ACTIVITYSIMULTANEOUSSCREENSHARING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_speech_recognition, LAYOUT_ACTIVITYSINGLESPEECHRECOGNITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_translation_history, LAYOUT_ACTIVITYTRANSLATIONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_txt_precsion, LAYOUT_ACTIVITYTXTPRECSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_precision, LAYOUT_ACTIVITYVOICEPRECISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    // From here on the keys are the non-activity layouts, local numbers 63 to 93.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_package_type, LAYOUT_CARDPACKAGETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_login, LAYOUT_FRAGMENTACCOUNTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bil_records, LAYOUT_FRAGMENTBILRECORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_consume_record, LAYOUT_FRAGMENTCONSUMERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_consume_record2, LAYOUT_FRAGMENTCONSUMERECORD2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email_login, LAYOUT_FRAGMENTEMAILLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedescription, LAYOUT_FRAGMENTFEEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_new, LAYOUT_FRAGMENTHOMENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_membership_recharge, LAYOUT_FRAGMENTMEMBERSHIPRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_new, LAYOUT_FRAGMENTMINENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_one_key_login, LAYOUT_FRAGMENTONEKEYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_package_recharge, LAYOUT_FRAGMENTPACKAGERECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_package_recharge_new, LAYOUT_FRAGMENTPACKAGERECHARGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_package_recharge_new_ui, LAYOUT_FRAGMENTPACKAGERECHARGENEWUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_login, LAYOUT_FRAGMENTPHONELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_point_recharge, LAYOUT_FRAGMENTPOINTRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_point_recharge_new, LAYOUT_FRAGMENTPOINTRECHARGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recharge_record, LAYOUT_FRAGMENTRECHARGERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recharge_record2, LAYOUT_FRAGMENTRECHARGERECORD2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_record, LAYOUT_FRAGMENTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_record_new, LAYOUT_FRAGMENTRECORDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_record_new2, LAYOUT_FRAGMENTRECORDNEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_record_share, LAYOUT_FRAGMENTRECORDSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server, LAYOUT_FRAGMENTSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_simultaneous_record, LAYOUT_FRAGMENTSIMULTANEOUSRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_translation_history, LAYOUT_FRAGMENTTRANSLATIONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_yuj, LAYOUT_ITEMMENUYUJ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_record_type_row, LAYOUT_ITEMRECORDTYPEROW);
    // After this last put the table holds one key per constant, 93 in all, so every case in the
    // switch can be reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_chat_menu, LAYOUT_LAYOUTCHATMENU);
  }

  /**
   * Builds the binding for a layout whose root is a single view. There are three outcomes: null
   * when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, a new binding when the view's tag equals
   * the expected string, and an exception otherwise. For example, R.layout.activity_main looks up
   * 38 and reaches LAYOUT_ACTIVITYMAIN. A tag of "layout/activity_main_0" then returns a new
   * ActivityMainBindingImpl, while "layout/activity_main_1" throws IllegalArgumentException naming
   * activity_main. Each call creates a fresh binding object; nothing is cached between calls.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Every stored value lies between 1 and 93, and a missing key gives 0, so the result is either
    // a valid local number or 0, never negative.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts pass this test. For any other id the tag is never read and the method
    // falls straight through to return null, even when the view carries no tag at all.
    if(localizedLayoutId > 0) {
      // The tag is held as a plain Object and compared with String.equals below. A tag of another
      // type, such as an Integer, therefore never matches and ends in the IllegalArgumentException
      // of its case.
      final Object tag = view.getTag();
      // A missing tag is rejected before the switch with a plain RuntimeException, separate from
      // the IllegalArgumentException thrown for a tag that is present but wrong. A caller that
      // catches only IllegalArgumentException will not catch this one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns or throws, so no case falls through into the next. Because each
      // of the 93 local numbers has a case, the closing return null is reached only by ids that
      // were not in the table.
      switch(localizedLayoutId) {
        // Each case follows the same pattern. The expected tag is "layout/" plus the layout name
        // plus "_0", and equals is called on the literal, so it works for any non-null tag. Adding
        // a layout takes four matching edits: a constant, a put in INTERNAL_LAYOUT_ID_LOOKUP, a
        // case here, and a put of the same tag string in InnerLayoutIdLookup.
        case  LAYOUT_ACTIVITYABOUTUS: {
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          // The message appends the received tag through string concatenation, which calls its
          // toString, so the exception shows what the view actually carried next to the name of
          // the layout that was expected.
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTBIND: {
          if ("layout/activity_account_bind_0".equals(tag)) {
            return new ActivityAccountBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAISUMMARY: {
          if ("layout/activity_ai_summary_0".equals(tag)) {
            return new ActivityAiSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ai_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAITRANSLATION: {
          if ("layout/activity_ai_translation_0".equals(tag)) {
            return new ActivityAiTranslationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ai_translation is invalid. Received: " + tag);
        }
        // Its tag begins with the same text as the tag of the case above, but equals compares
        // whole strings. "layout/activity_ai_translation_0" is therefore rejected here and
        // accepted only by LAYOUT_ACTIVITYAITRANSLATION.
        case  LAYOUT_ACTIVITYAITRANSLATIONHIS: {
          if ("layout/activity_ai_translation_his_0".equals(tag)) {
            return new ActivityAiTranslationHisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ai_translation_his is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLRECORD: {
          if ("layout/activity_all_record_0".equals(tag)) {
            return new ActivityAllRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOCONTENT: {
          if ("layout/activity_audio_content_0".equals(tag)) {
            return new ActivityAudioContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOPRECISION: {
          if ("layout/activity_audio_precision_0".equals(tag)) {
            return new ActivityAudioPrecisionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_precision is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIORESULT: {
          if ("layout/activity_audio_result_0".equals(tag)) {
            return new ActivityAudioResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAVAILABLEPACKAGE: {
          if ("layout/activity_available_package_0".equals(tag)) {
            return new ActivityAvailablePackageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_available_package is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBILRECORDS: {
          if ("layout/activity_bil_records_0".equals(tag)) {
            return new ActivityBilRecordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bil_records is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBILINGUALTRANSLATION: {
          if ("layout/activity_bilingual_translation_0".equals(tag)) {
            return new ActivityBilingualTranslationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bilingual_translation is invalid. Received: " + tag);
        }
        // Shares the prefix "layout/activity_bilingual_translation" with number 12. The
        // full-string comparison keeps a view tagged for one of the two layouts from being
        // accepted by the other's case.
        case  LAYOUT_ACTIVITYBILINGUALTRANSLATIONDETAIL: {
          if ("layout/activity_bilingual_translation_detail_0".equals(tag)) {
            return new ActivityBilingualTranslationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bilingual_translation_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDEMAIL: {
          if ("layout/activity_bind_email_0".equals(tag)) {
            return new ActivityBindEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDPHONE: {
          if ("layout/activity_bind_phone_0".equals(tag)) {
            return new ActivityBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERAPRECISION: {
          if ("layout/activity_camera_precision_0".equals(tag)) {
            return new ActivityCameraPrecisionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera_precision is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDRECORDS: {
          if ("layout/activity_cloud_records_0".equals(tag)) {
            return new ActivityCloudRecordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_records is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMBO: {
          if ("layout/activity_combo_0".equals(tag)) {
            return new ActivityComboBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_combo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONSUMERECORD: {
          if ("layout/activity_consume_record_0".equals(tag)) {
            return new ActivityConsumeRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_consume_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACT: {
          if ("layout/activity_contact_0".equals(tag)) {
            return new ActivityContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEDUCTIONSTANDARD: {
          if ("layout/activity_deduction_standard_0".equals(tag)) {
            return new ActivityDeductionStandardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_deduction_standard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOGHISTORYDETAIL: {
          if ("layout/activity_dialog_history_detail_0".equals(tag)) {
            return new ActivityDialogHistoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog_history_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOGTRANSLATION: {
          if ("layout/activity_dialog_translation_0".equals(tag)) {
            return new ActivityDialogTranslationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog_translation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOGUEPRECISION: {
          if ("layout/activity_dialogue_precision_0".equals(tag)) {
            return new ActivityDialoguePrecisionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialogue_precision is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCRESULT: {
          if ("layout/activity_doc_result_0".equals(tag)) {
            return new ActivityDocResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_doc_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCUMENTPRECISION: {
          if ("layout/activity_document_precision_0".equals(tag)) {
            return new ActivityDocumentPrecisionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_document_precision is invalid. Received: " + tag);
        }
        // Has its own number, 27, and its own tag ending in "_old_0", so a view inflated from
        // activity_document_precision does not satisfy this case, and the reverse is also true.
        case  LAYOUT_ACTIVITYDOCUMENTPRECISIONOLD: {
          if ("layout/activity_document_precision_old_0".equals(tag)) {
            return new ActivityDocumentPrecisionOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_document_precision_old is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASS: {
          if ("layout/activity_forget_pass_0".equals(tag)) {
            return new ActivityForgetPassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_pass is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPLIST: {
          if ("layout/activity_group_list_0".equals(tag)) {
            return new ActivityGroupListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEADPHONEBROADCASTING: {
          if ("layout/activity_headphone_broadcasting_0".equals(tag)) {
            return new ActivityHeadphoneBroadcastingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_headphone_broadcasting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYDETAIL: {
          if ("layout/activity_history_detail_0".equals(tag)) {
            return new ActivityHistoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_detail is invalid. Received: " + tag);
        }
        // The spelling precsion appears identically in the constant, the resource name, the tag
        // literal and the binding class. The tag must match it character for character, including
        // in the message that is thrown.
        case  LAYOUT_ACTIVITYIMGPRECSION: {
          if ("layout/activity_img_precsion_0".equals(tag)) {
            return new ActivityImgPrecsionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_img_precsion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMGRESULT: {
          if ("layout/activity_img_result_0".equals(tag)) {
            return new ActivityImgResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_img_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINNEW: {
          if ("layout/activity_login_new_0".equals(tag)) {
            return new ActivityLoginNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_new is invalid. Received: " + tag);
        }
        // Tag "layout/activity_login_new2_0" places the digit before "_0". A view tagged
        // "layout/activity_login_new_0" reaching this case, because it was passed with the wrong
        // layoutId, throws here instead of producing the binding for the other login layout.
        case  LAYOUT_ACTIVITYLOGINNEW2: {
          if ("layout/activity_login_new2_0".equals(tag)) {
            return new ActivityLoginNew2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_new2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOINTSETTING: {
          if ("layout/activity_point_setting_0".equals(tag)) {
            return new ActivityPointSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_point_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQUESTION: {
          if ("layout/activity_question_0".equals(tag)) {
            return new ActivityQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGE: {
          if ("layout/activity_recharge_0".equals(tag)) {
            return new ActivityRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGENEW: {
          if ("layout/activity_recharge_new_0".equals(tag)) {
            return new ActivityRechargeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGERECORD: {
          if ("layout/activity_recharge_record_0".equals(tag)) {
            return new ActivityRechargeRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDDETAIL: {
          if ("layout/activity_record_detail_0".equals(tag)) {
            return new ActivityRecordDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_record_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDNEW2: {
          if ("layout/activity_record_new2_0".equals(tag)) {
            return new ActivityRecordNew2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_record_new2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCENECONTENT: {
          if ("layout/activity_scene_content_0".equals(tag)) {
            return new ActivitySceneContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scene_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCENETRANS: {
          if ("layout/activity_scene_trans_0".equals(tag)) {
            return new ActivitySceneTransBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scene_trans is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTLANGUAGE: {
          if ("layout/activity_select_language_0".equals(tag)) {
            return new ActivitySelectLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGNEW: {
          if ("layout/activity_setting_new_0".equals(tag)) {
            return new ActivitySettingNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting_new is invalid. Received: " + tag);
        }
        // First of four related layouts, 51 to 54. Each checks its own tag, for example
        // "layout/activity_simultaneous_model2_0" against
        // "layout/activity_simultaneous_model_new2_0", and builds its own binding class.
        case  LAYOUT_ACTIVITYSIMULTANEOUSMODEL: {
          if ("layout/activity_simultaneous_model_0".equals(tag)) {
            return new ActivitySimultaneousModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simultaneous_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMULTANEOUSMODEL2: {
          if ("layout/activity_simultaneous_model2_0".equals(tag)) {
            return new ActivitySimultaneousModel2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simultaneous_model2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMULTANEOUSMODELNEW: {
          if ("layout/activity_simultaneous_model_new_0".equals(tag)) {
            return new ActivitySimultaneousModelNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simultaneous_model_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMULTANEOUSMODELNEW2: {
          if ("layout/activity_simultaneous_model_new2_0".equals(tag)) {
            return new ActivitySimultaneousModelNew2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simultaneous_model_new2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMULTANEOUSSCREENSHARING: {
          if ("layout/activity_simultaneous_screen_sharing_0".equals(tag)) {
            return new ActivitySimultaneousScreenSharingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simultaneous_screen_sharing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLESPEECHRECOGNITION: {
          if ("layout/activity_single_speech_recognition_0".equals(tag)) {
            return new ActivitySingleSpeechRecognitionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_single_speech_recognition is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSLATIONHISTORY: {
          if ("layout/activity_translation_history_0".equals(tag)) {
            return new ActivityTranslationHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_translation_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTXTPRECSION: {
          if ("layout/activity_txt_precsion_0".equals(tag)) {
            return new ActivityTxtPrecsionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_txt_precsion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if ("layout/activity_user_info_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICEPRECISION: {
          if ("layout/activity_voice_precision_0".equals(tag)) {
            return new ActivityVoicePrecisionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_precision is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        // activity_web and activity_webview are separate layouts with separate tags.
        // "layout/activity_web_0" is not a prefix match for this case, and
        // "layout/activity_webview_0" would fail the case above it.
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        // First case outside the activity_ group. The same tag rule applies:
        // "layout/card_package_type_0" yields a CardPackageTypeBindingImpl.
        case  LAYOUT_CARDPACKAGETYPE: {
          if ("layout/card_package_type_0".equals(tag)) {
            return new CardPackageTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_package_type is invalid. Received: " + tag);
        }
        // The fragment_ layouts, 64 to 90, are handled exactly like the activity layouts; the
        // mapper makes no distinction between what kind of screen inflates a layout.
        case  LAYOUT_FRAGMENTACCOUNTLOGIN: {
          if ("layout/fragment_account_login_0".equals(tag)) {
            return new FragmentAccountLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBILRECORDS: {
          if ("layout/fragment_bil_records_0".equals(tag)) {
            return new FragmentBilRecordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bil_records is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONSUMERECORD: {
          if ("layout/fragment_consume_record_0".equals(tag)) {
            return new FragmentConsumeRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_consume_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONSUMERECORD2: {
          if ("layout/fragment_consume_record2_0".equals(tag)) {
            return new FragmentConsumeRecord2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_consume_record2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILLOGIN: {
          if ("layout/fragment_email_login_0".equals(tag)) {
            return new FragmentEmailLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDESCRIPTION: {
          if ("layout/fragment_feedescription_0".equals(tag)) {
            return new FragmentFeedescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_feedescription is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMENEW: {
          if ("layout/fragment_home_new_0".equals(tag)) {
            return new FragmentHomeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBERSHIPRECHARGE: {
          if ("layout/fragment_membership_recharge_0".equals(tag)) {
            return new FragmentMembershipRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_membership_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINENEW: {
          if ("layout/fragment_mine_new_0".equals(tag)) {
            return new FragmentMineNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONEKEYLOGIN: {
          if ("layout/fragment_one_key_login_0".equals(tag)) {
            return new FragmentOneKeyLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_one_key_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPACKAGERECHARGE: {
          if ("layout/fragment_package_recharge_0".equals(tag)) {
            return new FragmentPackageRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_package_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPACKAGERECHARGENEW: {
          if ("layout/fragment_package_recharge_new_0".equals(tag)) {
            return new FragmentPackageRechargeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_package_recharge_new is invalid. Received: " + tag);
        }
        // Three recharge layouts share the stem fragment_package_recharge. Only the full tag
        // "layout/fragment_package_recharge_new_ui_0" selects
        // FragmentPackageRechargeNewUiBindingImpl.
        case  LAYOUT_FRAGMENTPACKAGERECHARGENEWUI: {
          if ("layout/fragment_package_recharge_new_ui_0".equals(tag)) {
            return new FragmentPackageRechargeNewUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_package_recharge_new_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHONELOGIN: {
          if ("layout/fragment_phone_login_0".equals(tag)) {
            return new FragmentPhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOINTRECHARGE: {
          if ("layout/fragment_point_recharge_0".equals(tag)) {
            return new FragmentPointRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_point_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOINTRECHARGENEW: {
          if ("layout/fragment_point_recharge_new_0".equals(tag)) {
            return new FragmentPointRechargeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_point_recharge_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECHARGERECORD: {
          if ("layout/fragment_recharge_record_0".equals(tag)) {
            return new FragmentRechargeRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recharge_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECHARGERECORD2: {
          if ("layout/fragment_recharge_record2_0".equals(tag)) {
            return new FragmentRechargeRecord2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recharge_record2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORD: {
          if ("layout/fragment_record_0".equals(tag)) {
            return new FragmentRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORDNEW: {
          if ("layout/fragment_record_new_0".equals(tag)) {
            return new FragmentRecordNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORDNEW2: {
          if ("layout/fragment_record_new2_0".equals(tag)) {
            return new FragmentRecordNew2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record_new2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORDSHARE: {
          if ("layout/fragment_record_share_0".equals(tag)) {
            return new FragmentRecordShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_record_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVER: {
          if ("layout/fragment_server_0".equals(tag)) {
            return new FragmentServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_server is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIMULTANEOUSRECORD: {
          if ("layout/fragment_simultaneous_record_0".equals(tag)) {
            return new FragmentSimultaneousRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_simultaneous_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSLATIONHISTORY: {
          if ("layout/fragment_translation_history_0".equals(tag)) {
            return new FragmentTranslationHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_translation_history is invalid. Received: " + tag);
        }
        // Name used as it stands; like every other case, it accepts only "layout/item_menu_yuj_0"
        // and otherwise throws with that layout name in the message.
        case  LAYOUT_ITEMMENUYUJ: {
          if ("layout/item_menu_yuj_0".equals(tag)) {
            return new ItemMenuYujBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu_yuj is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECORDTYPEROW: {
          if ("layout/item_record_type_row_0".equals(tag)) {
            return new ItemRecordTypeRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_type_row is invalid. Received: " + tag);
        }
        // Last case, local number 93; after it the switch ends without a default branch, since
        // every value the table can produce has a case.
        case  LAYOUT_LAYOUTCHATMENU: {
          if ("layout/layout_chat_menu_0".equals(tag)) {
            return new LayoutChatMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_chat_menu is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was not in INTERNAL_LAYOUT_ID_LOOKUP. The runtime can then ask
    // the mappers from collectDependencies for that layout.
    return null;
  }

  /**
   * Counterpart for a layout whose root is given as several views. A null or empty array gives
   * null before any lookup. For a known layoutId it reads the tag of the first view only, throwing
   * the same RuntimeException when that tag is missing. In every other case the result is null,
   * since none of the 93 layouts is built from a view array here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length test comes before the views[0] access, so an empty array returns null instead of
    // throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is inspected; tags on the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, whether or not the layout is known.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag to its layout resource id, matching the tag checks in
   * getDataBinder. For example, "layout/fragment_home_0" gives R.layout.fragment_home, while
   * "layout/fragment_home_1", an unknown string or null gives 0, the same value SparseIntArray
   * uses for "absent".
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched, which is the same answer an unknown tag gets
    // below.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys causes that holder class to be initialized. The
    // 93-entry map is therefore built only when a tag lookup is first needed, and not when this
    // mapper is created.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a miss is turned into 0 before
    // unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a property id into its name. Only id 0 is registered, giving "_all"; for any other id
   * SparseArray.get returns null, and that null is passed on unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the tag map, the first call initializes the InnerBrLookup holder on demand.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers the data binding runtime can consult for layouts and ids this class
   * does not know. A new list with new mapper instances is built on each call, so callers may keep
   * or modify the list without affecting later calls. The capacity of 3 matches the three adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The AndroidX baseAdapters mapper comes first in the list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A mapper from another library package in the dependencies, added by its fully qualified name
    // because it has the same simple name as this class.
    result.add(new com.chad.library.DataBinderMapperImpl());
    // Third mapper, likewise written fully qualified to avoid a clash with this class's own name.
    result.add(new me.hgj.jetpackmvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the property-id table. Because it is a nested static class, it is initialized on
   * first access from convertBrIdToString rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 1 fits the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is given the name "_all", the id the data binding library uses when every property of
      // an observable object changed at once.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps a tag string to a layout resource id, the reverse of the tag checks in the switch. Its
   * keys must equal the literals in getDataBinder's cases. If a key here and a literal there
   * drifted apart, getLayoutId would accept a tag that getDataBinder then rejects with
   * IllegalArgumentException.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A capacity of 93 rounds up to a table of 128 buckets. At the default load factor of 0.75
     * that table resizes only above 96 entries, so all 93 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(93);

    static {
      // Lists the same layouts in the same order as INTERNAL_LAYOUT_ID_LOOKUP, but keyed by tag.
      // The value is the resource id itself, not the local number, so getLayoutId's result can be
      // passed straight back to getDataBinder as layoutId.
      sKeys.put("layout/activity_about_us_0", R.layout.activity_about_us);
      sKeys.put("layout/activity_account_bind_0", R.layout.activity_account_bind);
      sKeys.put("layout/activity_ai_summary_0", R.layout.activity_ai_summary);
      sKeys.put("layout/activity_ai_translation_0", R.layout.activity_ai_translation);
      sKeys.put("layout/activity_ai_translation_his_0", R.layout.activity_ai_translation_his);
      sKeys.put("layout/activity_all_record_0", R.layout.activity_all_record);
      sKeys.put("layout/activity_audio_content_0", R.layout.activity_audio_content);
      sKeys.put("layout/activity_audio_precision_0", R.layout.activity_audio_precision);
      sKeys.put("layout/activity_audio_result_0", R.layout.activity_audio_result);
      sKeys.put("layout/activity_available_package_0", R.layout.activity_available_package);
      sKeys.put("layout/activity_bil_records_0", R.layout.activity_bil_records);
      sKeys.put("layout/activity_bilingual_translation_0", R.layout.activity_bilingual_translation);
      sKeys.put("layout/activity_bilingual_translation_detail_0", R.layout.activity_bilingual_translation_detail);
      sKeys.put("layout/activity_bind_email_0", R.layout.activity_bind_email);
      sKeys.put("layout/activity_bind_phone_0", R.layout.activity_bind_phone);
      sKeys.put("layout/activity_camera_precision_0", R.layout.activity_camera_precision);
      sKeys.put("layout/activity_cloud_records_0", R.layout.activity_cloud_records);
      sKeys.put("layout/activity_combo_0", R.layout.activity_combo);
      sKeys.put("layout/activity_consume_record_0", R.layout.activity_consume_record);
      sKeys.put("layout/activity_contact_0", R.layout.activity_contact);
      sKeys.put("layout/activity_deduction_standard_0", R.layout.activity_deduction_standard);
      sKeys.put("layout/activity_dialog_history_detail_0", R.layout.activity_dialog_history_detail);
      sKeys.put("layout/activity_dialog_translation_0", R.layout.activity_dialog_translation);
      sKeys.put("layout/activity_dialogue_precision_0", R.layout.activity_dialogue_precision);
      sKeys.put("layout/activity_doc_result_0", R.layout.activity_doc_result);
      sKeys.put("layout/activity_document_precision_0", R.layout.activity_document_precision);
      sKeys.put("layout/activity_document_precision_old_0", R.layout.activity_document_precision_old);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_forget_pass_0", R.layout.activity_forget_pass);
      sKeys.put("layout/activity_group_list_0", R.layout.activity_group_list);
      sKeys.put("layout/activity_headphone_broadcasting_0", R.layout.activity_headphone_broadcasting);
      sKeys.put("layout/activity_history_detail_0", R.layout.activity_history_detail);
      sKeys.put("layout/activity_img_precsion_0", R.layout.activity_img_precsion);
      sKeys.put("layout/activity_img_result_0", R.layout.activity_img_result);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_new_0", R.layout.activity_login_new);
      sKeys.put("layout/activity_login_new2_0", R.layout.activity_login_new2);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_point_setting_0", R.layout.activity_point_setting);
      sKeys.put("layout/activity_question_0", R.layout.activity_question);
      sKeys.put("layout/activity_recharge_0", R.layout.activity_recharge);
      sKeys.put("layout/activity_recharge_new_0", R.layout.activity_recharge_new);
      sKeys.put("layout/activity_recharge_record_0", R.layout.activity_recharge_record);
      sKeys.put("layout/activity_record_detail_0", R.layout.activity_record_detail);
      sKeys.put("layout/activity_record_new2_0", R.layout.activity_record_new2);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_scene_content_0", R.layout.activity_scene_content);
      sKeys.put("layout/activity_scene_trans_0", R.layout.activity_scene_trans);
      sKeys.put("layout/activity_select_language_0", R.layout.activity_select_language);
      sKeys.put("layout/activity_setting_new_0", R.layout.activity_setting_new);
      sKeys.put("layout/activity_simultaneous_model_0", R.layout.activity_simultaneous_model);
      sKeys.put("layout/activity_simultaneous_model2_0", R.layout.activity_simultaneous_model2);
      sKeys.put("layout/activity_simultaneous_model_new_0", R.layout.activity_simultaneous_model_new);
      sKeys.put("layout/activity_simultaneous_model_new2_0", R.layout.activity_simultaneous_model_new2);
      sKeys.put("layout/activity_simultaneous_screen_sharing_0", R.layout.activity_simultaneous_screen_sharing);
      sKeys.put("layout/activity_single_speech_recognition_0", R.layout.activity_single_speech_recognition);
      sKeys.put("layout/activity_translation_history_0", R.layout.activity_translation_history);
      sKeys.put("layout/activity_txt_precsion_0", R.layout.activity_txt_precsion);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_voice_precision_0", R.layout.activity_voice_precision);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      // From here the keys are the card_, fragment_, item_ and layout_ tags, each following the
      // same "layout/" plus name plus "_0" form.
      sKeys.put("layout/card_package_type_0", R.layout.card_package_type);
      sKeys.put("layout/fragment_account_login_0", R.layout.fragment_account_login);
      sKeys.put("layout/fragment_bil_records_0", R.layout.fragment_bil_records);
      sKeys.put("layout/fragment_consume_record_0", R.layout.fragment_consume_record);
      sKeys.put("layout/fragment_consume_record2_0", R.layout.fragment_consume_record2);
      sKeys.put("layout/fragment_email_login_0", R.layout.fragment_email_login);
      sKeys.put("layout/fragment_feedescription_0", R.layout.fragment_feedescription);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_new_0", R.layout.fragment_home_new);
      sKeys.put("layout/fragment_membership_recharge_0", R.layout.fragment_membership_recharge);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_mine_new_0", R.layout.fragment_mine_new);
      sKeys.put("layout/fragment_one_key_login_0", R.layout.fragment_one_key_login);
      sKeys.put("layout/fragment_package_recharge_0", R.layout.fragment_package_recharge);
      sKeys.put("layout/fragment_package_recharge_new_0", R.layout.fragment_package_recharge_new);
      sKeys.put("layout/fragment_package_recharge_new_ui_0", R.layout.fragment_package_recharge_new_ui);
      sKeys.put("layout/fragment_phone_login_0", R.layout.fragment_phone_login);
      sKeys.put("layout/fragment_point_recharge_0", R.layout.fragment_point_recharge);
      sKeys.put("layout/fragment_point_recharge_new_0", R.layout.fragment_point_recharge_new);
      sKeys.put("layout/fragment_recharge_record_0", R.layout.fragment_recharge_record);
      sKeys.put("layout/fragment_recharge_record2_0", R.layout.fragment_recharge_record2);
      sKeys.put("layout/fragment_record_0", R.layout.fragment_record);
      sKeys.put("layout/fragment_record_new_0", R.layout.fragment_record_new);
      sKeys.put("layout/fragment_record_new2_0", R.layout.fragment_record_new2);
      sKeys.put("layout/fragment_record_share_0", R.layout.fragment_record_share);
      sKeys.put("layout/fragment_server_0", R.layout.fragment_server);
      sKeys.put("layout/fragment_simultaneous_record_0", R.layout.fragment_simultaneous_record);
      sKeys.put("layout/fragment_translation_history_0", R.layout.fragment_translation_history);
      sKeys.put("layout/item_menu_yuj_0", R.layout.item_menu_yuj);
      sKeys.put("layout/item_record_type_row_0", R.layout.item_record_type_row);
      // Last of the 93 puts. A tag added to the switch but not here would make getLayoutId return
      // 0 for it.
      sKeys.put("layout/layout_chat_menu_0", R.layout.layout_chat_menu);
    }
  }
}
