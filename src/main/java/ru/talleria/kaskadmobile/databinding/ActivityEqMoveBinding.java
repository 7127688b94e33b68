/*
 * Holds direct references to the views of the activity_eq_move layout, so an activity can use them
 * as typed fields instead of searching the view tree each time. An instance comes only from bind,
 * and both inflate overloads end in it. bind searches the tree once for every field's id and
 * passes all results to the private constructor. Because bind throws on the first id it cannot
 * find, a returned binding has every field set to a real view. The code, disp, kks, name and room
 * groups each have a button, a NonEditableEditText and a TextView, plus a twin of each with Move
 * in its name.
 */
package ru.talleria.kaskadmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talleria.kaskadmobile.R;
import ru.talleria.kaskadmobile.utils.NonEditableEditText;

/**
 * Implements ViewBinding, so code that accepts any binding can reach the root through getRoot
 * without knowing this class.
 */
public final class ActivityEqMoveBinding implements ViewBinding {
  /**
   * The top view of the layout; bind casts the view it receives to LinearLayout, so the layout's
   * root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once in the constructor, so a binding always points at
   * the views of the one tree it was built from; inflating again yields a new binding with new
   * views.
   */
  @NonNull
  public final Button codeBtn;

  @NonNull
  public final NonEditableEditText codeEdit;

  @NonNull
  public final Button codeMoveBtn;

  @NonNull
  public final NonEditableEditText codeMoveEdit;

  @NonNull
  public final TextView codeMoveText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final Button dispBtn;

  @NonNull
  public final NonEditableEditText dispEdit;

  @NonNull
  public final Button dispMoveBtn;

  @NonNull
  public final NonEditableEditText dispMoveEdit;

  @NonNull
  public final TextView dispMoveText;

  @NonNull
  public final TextView dispText;

  @NonNull
  public final Button geoBtn;

  @NonNull
  public final Button geoMoveBtn;

  @NonNull
  public final Button kksBtn;

  @NonNull
  public final NonEditableEditText kksEdit;

  @NonNull
  public final Button kksMoveBtn;

  @NonNull
  public final NonEditableEditText kksMoveEdit;

  @NonNull
  public final TextView kksMoveText;

  @NonNull
  public final TextView kksText;

  @NonNull
  public final Button moveSaveBtn;

  /**
   * Unlike the other fields this one is a container; rows added to it at run time are reached
   * through it and are not held by the binding itself.
   */
  @NonNull
  public final TableLayout moveTable;

  @NonNull
  public final TextView moveText;

  @NonNull
  public final Button nameBtn;

  @NonNull
  public final NonEditableEditText nameEdit;

  @NonNull
  public final Button nameMoveBtn;

  @NonNull
  public final NonEditableEditText nameMoveEdit;

  @NonNull
  public final TextView nameMoveText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button roomBtn;

  @NonNull
  public final NonEditableEditText roomEdit;

  @NonNull
  public final Button roomMoveBtn;

  @NonNull
  public final NonEditableEditText roomMoveEdit;

  @NonNull
  public final TextView roomMoveText;

  @NonNull
  public final TextView roomText;

  /**
   * The four scan buttons have no edit or text partner in this class, unlike the code, disp, kks,
   * name and room groups.
   */
  @NonNull
  public final Button scanBtn;

  @NonNull
  public final Button scanMoveBtn;

  @NonNull
  public final Button scanRoomBtn;

  @NonNull
  public final Button scanRoomMoveBtn;

  /**
   * Private, so that only bind can build an instance; that is what lets every parameter be
   * declared non-null, because bind has already checked each one.
   */
  private ActivityEqMoveBinding(@NonNull LinearLayout rootView, @NonNull Button codeBtn,
      @NonNull NonEditableEditText codeEdit, @NonNull Button codeMoveBtn,
      @NonNull NonEditableEditText codeMoveEdit, @NonNull TextView codeMoveText,
      @NonNull TextView codeText, @NonNull Button dispBtn, @NonNull NonEditableEditText dispEdit,
      @NonNull Button dispMoveBtn, @NonNull NonEditableEditText dispMoveEdit,
      @NonNull TextView dispMoveText, @NonNull TextView dispText, @NonNull Button geoBtn,
      @NonNull Button geoMoveBtn, @NonNull Button kksBtn, @NonNull NonEditableEditText kksEdit,
      @NonNull Button kksMoveBtn, @NonNull NonEditableEditText kksMoveEdit,
      @NonNull TextView kksMoveText, @NonNull TextView kksText, @NonNull Button moveSaveBtn,
      @NonNull TableLayout moveTable, @NonNull TextView moveText, @NonNull Button nameBtn,
      @NonNull NonEditableEditText nameEdit, @NonNull Button nameMoveBtn,
      @NonNull NonEditableEditText nameMoveEdit, @NonNull TextView nameMoveText,
      @NonNull TextView nameText, @NonNull Button roomBtn, @NonNull NonEditableEditText roomEdit,
      @NonNull Button roomMoveBtn, @NonNull NonEditableEditText roomMoveEdit,
      @NonNull TextView roomMoveText, @NonNull TextView roomText, @NonNull Button scanBtn,
      @NonNull Button scanMoveBtn, @NonNull Button scanRoomBtn, @NonNull Button scanRoomMoveBtn) {
    // Plain field copies with no checks of their own; the arguments arrive in the order bind
    // passes them, and swapping two of the same type would compile yet wire the wrong view.
    this.rootView = rootView;
    this.codeBtn = codeBtn;
    this.codeEdit = codeEdit;
    this.codeMoveBtn = codeMoveBtn;
    this.codeMoveEdit = codeMoveEdit;
    this.codeMoveText = codeMoveText;
    this.codeText = codeText;
    this.dispBtn = dispBtn;
    this.dispEdit = dispEdit;
    this.dispMoveBtn = dispMoveBtn;
    this.dispMoveEdit = dispMoveEdit;
    this.dispMoveText = dispMoveText;
    this.dispText = dispText;
    this.geoBtn = geoBtn;
    this.geoMoveBtn = geoMoveBtn;
    this.kksBtn = kksBtn;
    this.kksEdit = kksEdit;
    this.kksMoveBtn = kksMoveBtn;
    this.kksMoveEdit = kksMoveEdit;
    this.kksMoveText = kksMoveText;
    this.kksText = kksText;
    this.moveSaveBtn = moveSaveBtn;
    this.moveTable = moveTable;
    this.moveText = moveText;
    this.nameBtn = nameBtn;
    this.nameEdit = nameEdit;
    this.nameMoveBtn = nameMoveBtn;
    this.nameMoveEdit = nameMoveEdit;
    this.nameMoveText = nameMoveText;
    this.nameText = nameText;
    this.roomBtn = roomBtn;
    this.roomEdit = roomEdit;
    this.roomMoveBtn = roomMoveBtn;
    this.roomMoveEdit = roomMoveEdit;
    this.roomMoveText = roomMoveText;
    this.roomText = roomText;
    this.scanBtn = scanBtn;
    this.scanMoveBtn = scanMoveBtn;
    this.scanRoomBtn = scanRoomBtn;
    this.scanRoomMoveBtn = scanRoomMoveBtn;
  }

  /**
   * Returns the same LinearLayout that bind received, which on the inflate paths is the freshly
   * inflated root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no layout params for the root from a container
   * and the root is left detached.
   */
  @NonNull
  public static ActivityEqMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEqMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it;
    // attaching is always off here and is done by hand below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_eq_move, parent, false);
    // When attachToParent is true, parent must not be null or addView throws a
    // NullPointerException; with false, a null parent behaves like the one-argument inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view still fails here even though the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view, including one inflated elsewhere, but that view must be a LinearLayout and
   * contain a child with each id below, or the call throws.
   */
  @NonNull
  public static ActivityEqMoveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block is left by break as soon as one lookup fails; that skips the return and
    // falls through to the throw below, with id still holding the id that failed.
    missingId: {
      // id is set before each lookup, not after, so that on a failure it names the view that was
      // not found; e.g. if moveTable is absent, codeBtn through moveSaveBtn are found, id is
      // R.id.moveTable at the break, and the message names moveTable.
      id = R.id.codeBtn;
      // findChildViewById searches rootView's descendants and returns null when none has the id;
      // the result is assigned to the declared type, so a view of another class under this id
      // fails with ClassCastException rather than the message below.
      Button codeBtn = ViewBindings.findChildViewById(rootView, id);
      // Each null check follows its lookup directly, so lookups stop at the first absent view and
      // later ids are never searched.
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.codeEdit;
      NonEditableEditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.codeMoveBtn;
      Button codeMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeMoveBtn == null) {
        break missingId;
      }

      id = R.id.codeMoveEdit;
      NonEditableEditText codeMoveEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeMoveEdit == null) {
        break missingId;
      }

      id = R.id.codeMoveText;
      TextView codeMoveText = ViewBindings.findChildViewById(rootView, id);
      if (codeMoveText == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.dispBtn;
      Button dispBtn = ViewBindings.findChildViewById(rootView, id);
      if (dispBtn == null) {
        break missingId;
      }

      id = R.id.dispEdit;
      NonEditableEditText dispEdit = ViewBindings.findChildViewById(rootView, id);
      if (dispEdit == null) {
        break missingId;
      }

      id = R.id.dispMoveBtn;
      Button dispMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (dispMoveBtn == null) {
        break missingId;
      }

      id = R.id.dispMoveEdit;
      NonEditableEditText dispMoveEdit = ViewBindings.findChildViewById(rootView, id);
      if (dispMoveEdit == null) {
        break missingId;
      }

      id = R.id.dispMoveText;
      TextView dispMoveText = ViewBindings.findChildViewById(rootView, id);
      if (dispMoveText == null) {
        break missingId;
      }

      id = R.id.dispText;
      TextView dispText = ViewBindings.findChildViewById(rootView, id);
      if (dispText == null) {
        break missingId;
      }

      id = R.id.geoBtn;
      Button geoBtn = ViewBindings.findChildViewById(rootView, id);
      if (geoBtn == null) {
        break missingId;
      }

      id = R.id.geoMoveBtn;
      Button geoMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (geoMoveBtn == null) {
        break missingId;
      }

      id = R.id.kksBtn;
      Button kksBtn = ViewBindings.findChildViewById(rootView, id);
      if (kksBtn == null) {
        break missingId;
      }

      id = R.id.kksEdit;
      NonEditableEditText kksEdit = ViewBindings.findChildViewById(rootView, id);
      if (kksEdit == null) {
        break missingId;
      }

      id = R.id.kksMoveBtn;
      Button kksMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (kksMoveBtn == null) {
        break missingId;
      }

      id = R.id.kksMoveEdit;
      NonEditableEditText kksMoveEdit = ViewBindings.findChildViewById(rootView, id);
      if (kksMoveEdit == null) {
        break missingId;
      }

      id = R.id.kksMoveText;
      TextView kksMoveText = ViewBindings.findChildViewById(rootView, id);
      if (kksMoveText == null) {
        break missingId;
      }

      id = R.id.kksText;
      TextView kksText = ViewBindings.findChildViewById(rootView, id);
      if (kksText == null) {
        break missingId;
      }

      id = R.id.moveSaveBtn;
      Button moveSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (moveSaveBtn == null) {
        break missingId;
      }

      id = R.id.moveTable;
      TableLayout moveTable = ViewBindings.findChildViewById(rootView, id);
      if (moveTable == null) {
        break missingId;
      }

      id = R.id.moveText;
      TextView moveText = ViewBindings.findChildViewById(rootView, id);
      if (moveText == null) {
        break missingId;
      }

      id = R.id.nameBtn;
      Button nameBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameBtn == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      NonEditableEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.nameMoveBtn;
      Button nameMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (nameMoveBtn == null) {
        break missingId;
      }

      id = R.id.nameMoveEdit;
      NonEditableEditText nameMoveEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameMoveEdit == null) {
        break missingId;
      }

      id = R.id.nameMoveText;
      TextView nameMoveText = ViewBindings.findChildViewById(rootView, id);
      if (nameMoveText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.roomBtn;
      Button roomBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomBtn == null) {
        break missingId;
      }

      id = R.id.roomEdit;
      NonEditableEditText roomEdit = ViewBindings.findChildViewById(rootView, id);
      if (roomEdit == null) {
        break missingId;
      }

      id = R.id.roomMoveBtn;
      Button roomMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomMoveBtn == null) {
        break missingId;
      }

      id = R.id.roomMoveEdit;
      NonEditableEditText roomMoveEdit = ViewBindings.findChildViewById(rootView, id);
      if (roomMoveEdit == null) {
        break missingId;
      }

      id = R.id.roomMoveText;
      TextView roomMoveText = ViewBindings.findChildViewById(rootView, id);
      if (roomMoveText == null) {
        break missingId;
      }

      id = R.id.roomText;
      TextView roomText = ViewBindings.findChildViewById(rootView, id);
      if (roomText == null) {
        break missingId;
      }

      id = R.id.scanBtn;
      Button scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.scanMoveBtn;
      Button scanMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanMoveBtn == null) {
        break missingId;
      }

      id = R.id.scanRoomBtn;
      Button scanRoomBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanRoomBtn == null) {
        break missingId;
      }

      id = R.id.scanRoomMoveBtn;
      Button scanRoomMoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanRoomMoveBtn == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the cast throws ClassCastException if the
      // root is some other view type, after all the searches have already run.
      return new ActivityEqMoveBinding((LinearLayout) rootView, codeBtn, codeEdit, codeMoveBtn,
          codeMoveEdit, codeMoveText, codeText, dispBtn, dispEdit, dispMoveBtn, dispMoveEdit,
          dispMoveText, dispText, geoBtn, geoMoveBtn, kksBtn, kksEdit, kksMoveBtn, kksMoveEdit,
          kksMoveText, kksText, moveSaveBtn, moveTable, moveText, nameBtn, nameEdit, nameMoveBtn,
          nameMoveEdit, nameMoveText, nameText, roomBtn, roomEdit, roomMoveBtn, roomMoveEdit,
          roomMoveText, roomText, scanBtn, scanMoveBtn, scanRoomBtn, scanRoomMoveBtn);
    }
    // Turns the failing numeric id into its resource name for a readable message; this runs only
    // after a break, because the block's normal end is the return above.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, instead of
    // a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
