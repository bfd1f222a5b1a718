/*
 * Typed view holder for the activity_ai_translation layout. It exposes a DrawerLayout root, the
 * chat RecyclerView, a title and menu button, two option rows of icon and text, the layoutChat
 * row, the edit field, source and target language labels and a send button. layoutMenu is the
 * binding of the included layout_chat_menu, not a view. The inflate methods and bind reach the
 * layout through ViewDataBinding with the default component.
 */
package com.taltania.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.taltania.client.databinding.LayoutChatMenuBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taltania.client.R;

public abstract class ActivityAiTranslationBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  /**
   * The included layout's own views are reached through this binding; the subclass forwards
   * invalidation, pending checks, the lifecycle owner and execution to it.
   */
  @NonNull
  public final LayoutChatMenuBinding layoutMenu;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnMenu;

  /**
   * The layout's root view, in slot 0 of the subclass's mapped array.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout layoutMazing;

  @NonNull
  public final ImageView ivMazing;

  @NonNull
  public final TextView tvMazing;

  @NonNull
  public final LinearLayout layoutIntent;

  @NonNull
  public final ImageView ivIntent;

  @NonNull
  public final TextView tvIntent;

  @NonNull
  public final LinearLayout layoutChat;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView tvSourceLanguage;

  @NonNull
  public final TextView tvTargetLanguage;

  @NonNull
  public final ImageView btnSend;

  /**
   * Parameters follow field order, not slot order: drawerLayout comes fifth but is slot 0, and
   * layoutMenu is slot 2.
   */
  protected ActivityAiTranslationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler,
      LayoutChatMenuBinding layoutMenu,
      TextView tvTitle,
      ImageView btnMenu,
      DrawerLayout drawerLayout,
      LinearLayout layoutMazing,
      ImageView ivMazing,
      TextView tvMazing,
      LinearLayout layoutIntent,
      ImageView ivIntent,
      TextView tvIntent,
      LinearLayout layoutChat,
      EditText edit,
      TextView tvSourceLanguage,
      TextView tvTargetLanguage,
      ImageView btnSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.layoutMenu = layoutMenu;
    this.tvTitle = tvTitle;
    this.btnMenu = btnMenu;
    this.drawerLayout = drawerLayout;
    this.layoutMazing = layoutMazing;
    this.ivMazing = ivMazing;
    this.tvMazing = tvMazing;
    this.layoutIntent = layoutIntent;
    this.ivIntent = ivIntent;
    this.tvIntent = tvIntent;
    this.layoutChat = layoutChat;
    this.edit = edit;
    this.tvSourceLanguage = tvSourceLanguage;
    this.tvTargetLanguage = tvTargetLanguage;
    this.btnSend = btnSend;
  }

  @NonNull
  public static ActivityAiTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<ActivityAiTranslationBinding>inflateInternal(inflater, R.layout.activity_ai_translation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAiTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityAiTranslationBinding>inflateInternal(inflater, R.layout.activity_ai_translation, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAiTranslationBinding bind(@NonNull View view) {
    // The lookup uses the activity_ai_translation layout id, so view should be that layout's root.
    return (ActivityAiTranslationBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_ai_translation);
  }
}
