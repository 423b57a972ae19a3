/*
 * Maps Android layout resource ids, and the tag strings found on inflated root views, to generated
 * binding classes for the AndroidX data binding library. A static SparseIntArray first narrows an
 * R.layout id to a small internal number from 1 to 27. The single-view getDataBinder then switches
 * on that number, checks the root view's tag string and constructs the matching binding class, or
 * throws when the tag does not fit. getLayoutId does the reverse step, turning a tag string back
 * into the R.layout id through a second table held in a nested class. The login layout is the only
 * layout with two accepted tags, a default one and a landscape one, and each has its own binding
 * class.
 */
package com.brilavex.provincialgovernment.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilavex.provincialgovernment.android.databinding.ActivityBaseBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityBindCardBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityBindFaceBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityCancellationBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityChangePwdBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityCompactBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityEditPersonalDataBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityFeedbackBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityForgotBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityGetIdPicBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityLoginBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityLoginBindingLandImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityPersonalDataBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityPrivacyWithdrawBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityRechargeBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityRechargeHistoryBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityRechargePayBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityRegisterBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivitySelectDiseaseBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivitySelectLocationBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivitySetBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivitySetPwdBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityUserAgreementBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityWebBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ActivityWelcomeBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ItemRechargeMoneyCustomBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ViewCompactBindingImpl;
import com.brilavex.provincialgovernment.android.databinding.ViewDatePickerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of DataBinderMapper whose overrides the data binding library calls when it binds a
 * layout. All state here is static and filled during class initialization, so every instance
 * answers the same way and none holds per-call data.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal layout numbers start at 1 and run without gaps to 27. Zero must stay unused, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "not one of these
   * layouts". Adding a layout means a new distinct number here, a put in the static block below, a
   * matching switch case and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYBASE = 1;

  private static final int LAYOUT_ACTIVITYBINDCARD = 2;

  private static final int LAYOUT_ACTIVITYBINDFACE = 3;

  private static final int LAYOUT_ACTIVITYCANCELLATION = 4;

  private static final int LAYOUT_ACTIVITYCHANGEPWD = 5;

  private static final int LAYOUT_ACTIVITYCOMPACT = 6;

  private static final int LAYOUT_ACTIVITYEDITPERSONALDATA = 7;

  private static final int LAYOUT_ACTIVITYFEEDBACK = 8;

  private static final int LAYOUT_ACTIVITYFORGOT = 9;

  private static final int LAYOUT_ACTIVITYGETIDPIC = 10;

  /**
   * Shared by both login layout variants; the tag on the view, not this number, decides which of
   * the two binding classes is built.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 11;

  private static final int LAYOUT_ACTIVITYPERSONALDATA = 12;

  private static final int LAYOUT_ACTIVITYPRIVACYWITHDRAW = 13;

  private static final int LAYOUT_ACTIVITYRECHARGE = 14;

  private static final int LAYOUT_ACTIVITYRECHARGEHISTORY = 15;

  private static final int LAYOUT_ACTIVITYRECHARGEPAY = 16;

  private static final int LAYOUT_ACTIVITYREGISTER = 17;

  private static final int LAYOUT_ACTIVITYSELECTDISEASE = 18;

  private static final int LAYOUT_ACTIVITYSELECTLOCATION = 19;

  private static final int LAYOUT_ACTIVITYSET = 20;

  private static final int LAYOUT_ACTIVITYSETPWD = 21;

  private static final int LAYOUT_ACTIVITYUSERAGREEMENT = 22;

  private static final int LAYOUT_ACTIVITYWEB = 23;

  private static final int LAYOUT_ACTIVITYWELCOME = 24;

  private static final int LAYOUT_ITEMRECHARGEMONEYCUSTOM = 25;

  private static final int LAYOUT_VIEWCOMPACT = 26;

  private static final int LAYOUT_VIEWDATEPICKER = 27;

  /**
   * Keyed by R.layout resource id and valued by the internal numbers above. The initial capacity
   * of 27 equals the number of puts in the static block below. It is written only while the class
   * initializes and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Each put pairs one layout resource with its internal constant. A layout left out here makes
    // getDataBinder return null for it, even if a switch case for its number exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_bind_card, LAYOUT_ACTIVITYBINDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_bind_face, LAYOUT_ACTIVITYBINDFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_cancellation, LAYOUT_ACTIVITYCANCELLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_change_pwd, LAYOUT_ACTIVITYCHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_compact, LAYOUT_ACTIVITYCOMPACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_edit_personal_data, LAYOUT_ACTIVITYEDITPERSONALDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_forgot, LAYOUT_ACTIVITYFORGOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_get_id_pic, LAYOUT_ACTIVITYGETIDPIC);
    // Only one entry for the login layout, because the default and landscape variants share this
    // single resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_personal_data, LAYOUT_ACTIVITYPERSONALDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_privacy_withdraw, LAYOUT_ACTIVITYPRIVACYWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_recharge_history, LAYOUT_ACTIVITYRECHARGEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_recharge_pay, LAYOUT_ACTIVITYRECHARGEPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_select_disease, LAYOUT_ACTIVITYSELECTDISEASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_select_location, LAYOUT_ACTIVITYSELECTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_set, LAYOUT_ACTIVITYSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_set_pwd, LAYOUT_ACTIVITYSETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_user_agreement, LAYOUT_ACTIVITYUSERAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.item_recharge_money_custom, LAYOUT_ITEMRECHARGEMONEYCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.view_compact, LAYOUT_VIEWCOMPACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brilavex.provincialgovernment.android.R.layout.view_date_picker, LAYOUT_VIEWDATEPICKER);
  }

  /**
   * Builds the binding for one inflated root view. An unknown layout id returns null without the
   * view being looked at. For a known id the view must carry a tag, and that tag must equal the
   * exact string its case expects. Otherwise an exception is thrown rather than null being
   * returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Worked case: R.layout.activity_login yields 11, which selects the LAYOUT_ACTIVITYLOGIN case.
    // Any resource id not put in the static block yields SparseIntArray's default of 0 and skips
    // straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id proves known, so an untagged view fails only for these
      // 27 layouts and is ignored for any other id.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is a hard error for a known layout, not a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASE: {
          // The tag has the form folder/name_index. equals is called on the literal, so a tag that
          // is not a String fails the match and reaches the throw below instead of raising a
          // ClassCastException.
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(bindingComponent, view);
          }
          // Reached when the tag names another layout or folder. The message includes the tag that
          // was received so the mismatch can be traced.
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDCARD: {
          if ("layout/activity_bind_card_0".equals(tag)) {
            return new ActivityBindCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDFACE: {
          if ("layout/activity_bind_face_0".equals(tag)) {
            return new ActivityBindFaceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_face is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANCELLATION: {
          if ("layout/activity_cancellation_0".equals(tag)) {
            return new ActivityCancellationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancellation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEPWD: {
          if ("layout/activity_change_pwd_0".equals(tag)) {
            return new ActivityChangePwdBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPACT: {
          if ("layout/activity_compact_0".equals(tag)) {
            return new ActivityCompactBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_compact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITPERSONALDATA: {
          if ("layout/activity_edit_personal_data_0".equals(tag)) {
            return new ActivityEditPersonalDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_personal_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGOT: {
          if ("layout/activity_forgot_0".equals(tag)) {
            return new ActivityForgotBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgot is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGETIDPIC: {
          if ("layout/activity_get_id_pic_0".equals(tag)) {
            return new ActivityGetIdPicBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_get_id_pic is invalid. Received: " + tag);
        }
        // The login case checks two tags in turn. The default folder tag gives
        // ActivityLoginBindingImpl and the landscape folder tag gives
        // ActivityLoginBindingLandImpl. Both belong to the same resource id, so the folder the
        // system inflated from decides the class.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(bindingComponent, view);
          }
          if ("layout-land/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingLandImpl(bindingComponent, view);
          }
          // Only a tag matching neither login variant ends here.
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALDATA: {
          if ("layout/activity_personal_data_0".equals(tag)) {
            return new ActivityPersonalDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACYWITHDRAW: {
          if ("layout/activity_privacy_withdraw_0".equals(tag)) {
            return new ActivityPrivacyWithdrawBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy_withdraw is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGE: {
          if ("layout/activity_recharge_0".equals(tag)) {
            return new ActivityRechargeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGEHISTORY: {
          if ("layout/activity_recharge_history_0".equals(tag)) {
            return new ActivityRechargeHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGEPAY: {
          if ("layout/activity_recharge_pay_0".equals(tag)) {
            return new ActivityRechargePayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTDISEASE: {
          if ("layout/activity_select_disease_0".equals(tag)) {
            return new ActivitySelectDiseaseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_disease is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTLOCATION: {
          if ("layout/activity_select_location_0".equals(tag)) {
            return new ActivitySelectLocationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSET: {
          if ("layout/activity_set_0".equals(tag)) {
            return new ActivitySetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETPWD: {
          if ("layout/activity_set_pwd_0".equals(tag)) {
            return new ActivitySetPwdBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERAGREEMENT: {
          if ("layout/activity_user_agreement_0".equals(tag)) {
            return new ActivityUserAgreementBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        // Same pattern for the item layout: the root view's tag must be exactly its folder/name_0
        // string, or the call throws.
        case  LAYOUT_ITEMRECHARGEMONEYCUSTOM: {
          if ("layout/item_recharge_money_custom_0".equals(tag)) {
            return new ItemRechargeMoneyCustomBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_recharge_money_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPACT: {
          if ("layout/view_compact_0".equals(tag)) {
            return new ViewCompactBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_compact is invalid. Received: " + tag);
        }
        // Last case. Each number from 1 to 27 has a case and the switch has no default branch, so
        // a value outside that range would leave the switch and reach the null return below.
        case  LAYOUT_VIEWDATEPICKER: {
          if ("layout/view_date_picker_0".equals(tag)) {
            return new ViewDatePickerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_date_picker is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from the lookup, since every known case either
    // returns a binding or throws.
    return null;
  }

  /**
   * Overload taking an array of root views; only the first view's tag is inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // throwing an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // As in the single-view overload, a known layout id whose first view has no tag throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given a root view's tag string, it returns the
   * R.layout resource id. It returns 0 when the tag is null or is not one of the 28 known tags,
   * which is the same "no match" value the SparseIntArray lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first read of sKeys triggers initialization of InnerLayoutIdLookup, so the string table
    // is built the first time a tag is looked up. Example: both "layout/activity_login_0" and
    // "layout-land/activity_login_0" return R.layout.activity_login.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary guards the unboxing, since HashMap.get returns null for an absent key and
    // unboxing null would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name. Only id 0 is known here and maps to "_all"; every
   * other id yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  /**
   * Lists further mappers for the data binding library to consult alongside this one. Each call
   * builds a new list and creates new mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The mapper shipped with the data binding library's base adapters.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brilavex.provincialgovernment.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the tag-to-resource table in its own nested class. The JVM runs its static block once,
   * on first access, apart from the outer class's own static table, so code that only binds views
   * never builds this map.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 28 matches the entries below: one per layout plus the extra landscape login
     * tag. Keys must match the literals checked in getDataBinder exactly, or a tag accepted there
     * would map to 0 here.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      sKeys.put("layout/activity_base_0", com.brilavex.provincialgovernment.android.R.layout.activity_base);
      sKeys.put("layout/activity_bind_card_0", com.brilavex.provincialgovernment.android.R.layout.activity_bind_card);
      sKeys.put("layout/activity_bind_face_0", com.brilavex.provincialgovernment.android.R.layout.activity_bind_face);
      sKeys.put("layout/activity_cancellation_0", com.brilavex.provincialgovernment.android.R.layout.activity_cancellation);
      sKeys.put("layout/activity_change_pwd_0", com.brilavex.provincialgovernment.android.R.layout.activity_change_pwd);
      sKeys.put("layout/activity_compact_0", com.brilavex.provincialgovernment.android.R.layout.activity_compact);
      sKeys.put("layout/activity_edit_personal_data_0", com.brilavex.provincialgovernment.android.R.layout.activity_edit_personal_data);
      sKeys.put("layout/activity_feedback_0", com.brilavex.provincialgovernment.android.R.layout.activity_feedback);
      sKeys.put("layout/activity_forgot_0", com.brilavex.provincialgovernment.android.R.layout.activity_forgot);
      sKeys.put("layout/activity_get_id_pic_0", com.brilavex.provincialgovernment.android.R.layout.activity_get_id_pic);
      sKeys.put("layout/activity_login_0", com.brilavex.provincialgovernment.android.R.layout.activity_login);
      // A second key for the same resource id, so both login variants resolve to one layout.
      sKeys.put("layout-land/activity_login_0", com.brilavex.provincialgovernment.android.R.layout.activity_login);
      sKeys.put("layout/activity_personal_data_0", com.brilavex.provincialgovernment.android.R.layout.activity_personal_data);
      sKeys.put("layout/activity_privacy_withdraw_0", com.brilavex.provincialgovernment.android.R.layout.activity_privacy_withdraw);
      sKeys.put("layout/activity_recharge_0", com.brilavex.provincialgovernment.android.R.layout.activity_recharge);
      sKeys.put("layout/activity_recharge_history_0", com.brilavex.provincialgovernment.android.R.layout.activity_recharge_history);
      sKeys.put("layout/activity_recharge_pay_0", com.brilavex.provincialgovernment.android.R.layout.activity_recharge_pay);
      sKeys.put("layout/activity_register_0", com.brilavex.provincialgovernment.android.R.layout.activity_register);
      sKeys.put("layout/activity_select_disease_0", com.brilavex.provincialgovernment.android.R.layout.activity_select_disease);
      sKeys.put("layout/activity_select_location_0", com.brilavex.provincialgovernment.android.R.layout.activity_select_location);
      sKeys.put("layout/activity_set_0", com.brilavex.provincialgovernment.android.R.layout.activity_set);
      sKeys.put("layout/activity_set_pwd_0", com.brilavex.provincialgovernment.android.R.layout.activity_set_pwd);
      sKeys.put("layout/activity_user_agreement_0", com.brilavex.provincialgovernment.android.R.layout.activity_user_agreement);
      sKeys.put("layout/activity_web_0", com.brilavex.provincialgovernment.android.R.layout.activity_web);
      sKeys.put("layout/activity_welcome_0", com.brilavex.provincialgovernment.android.R.layout.activity_welcome);
      sKeys.put("layout/item_recharge_money_custom_0", com.brilavex.provincialgovernment.android.R.layout.item_recharge_money_custom);
      sKeys.put("layout/view_compact_0", com.brilavex.provincialgovernment.android.R.layout.view_compact);
      sKeys.put("layout/view_date_picker_0", com.brilavex.provincialgovernment.android.R.layout.view_date_picker);
    }
  }
}
