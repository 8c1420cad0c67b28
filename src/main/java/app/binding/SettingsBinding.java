/*
 * Data-binding base for a form-style layout of 48 views kept as public final fields: 16 TextView
 * labels, 21 EditText inputs, four Buttons, six SwitchCompat toggles and one ImageView. The fields
 * are declared in an interleaved order rather than grouped by type. The protected constructor
 * takes the views in that same order, passes the binding component, root and local field count to
 * ViewDataBinding first, then assigns each field. Because the class is abstract, instances come
 * only from a concrete subclass, and no field changes after construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
  public final TextView textLabel1;

  public final TextView textLabel2;

  public final TextView textLabel3;

  public final EditText inputField1;

  /**
   * The four Buttons are declared one after another, unlike the labels, inputs and switches, which
   * are spread through the list.
   */
  public final Button primaryButton1;

  public final Button primaryButton2;

  public final Button primaryButton3;

  public final Button primaryButton4;

  public final EditText inputField2;

  public final EditText inputField3;

  public final TextView textLabel4;

  public final TextView textLabel5;

  public final EditText inputField4;

  public final TextView textLabel6;

  public final EditText inputField5;

  public final TextView textLabel7;

  /**
   * The first of six SwitchCompat fields. The other five appear later, in two separate groups.
   */
  public final SwitchCompat toggleSwitch1;

  public final EditText inputField6;

  public final TextView textLabel8;

  public final EditText inputField7;

  public final EditText inputField8;

  public final EditText inputField9;

  /**
   * The only ImageView in this binding, and the only field of its type.
   */
  public final ImageView iconImage;

  public final EditText inputField10;

  public final EditText inputField11;

  public final EditText inputField12;

  public final EditText inputField13;

  public final EditText inputField14;

  public final EditText inputField15;

  public final EditText inputField16;

  public final TextView textLabel9;

  public final TextView textLabel10;

  public final TextView textLabel11;

  public final TextView textLabel12;

  public final EditText inputField17;

  public final EditText inputField18;

  public final SwitchCompat toggleSwitch2;

  public final SwitchCompat toggleSwitch3;

  public final TextView textLabel13;

  public final EditText inputField19;

  public final EditText inputField20;

  public final SwitchCompat toggleSwitch4;

  public final SwitchCompat toggleSwitch5;

  public final SwitchCompat toggleSwitch6;

  public final TextView textLabel14;

  public final TextView textLabel15;

  public final EditText inputField21;

  public final TextView textLabel16;

  /**
   * Parameters follow the interleaved field order, not the numbering or the type. Because 21
   * parameters are EditText and 16 are TextView, an argument in the wrong place still compiles but
   * binds the wrong view, so keep this list and the assignments below in step.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textLabel1, TextView textLabel2, TextView textLabel3, EditText inputField1,
      Button primaryButton1, Button primaryButton2, Button primaryButton3, Button primaryButton4,
      EditText inputField2, EditText inputField3, TextView textLabel4, TextView textLabel5,
      EditText inputField4, TextView textLabel6, EditText inputField5, TextView textLabel7,
      SwitchCompat toggleSwitch1, EditText inputField6, TextView textLabel8, EditText inputField7,
      EditText inputField8, EditText inputField9, ImageView iconImage, EditText inputField10,
      EditText inputField11, EditText inputField12, EditText inputField13, EditText inputField14,
      EditText inputField15, EditText inputField16, TextView textLabel9, TextView textLabel10,
      TextView textLabel11, TextView textLabel12, EditText inputField17, EditText inputField18,
      SwitchCompat toggleSwitch2, SwitchCompat toggleSwitch3, TextView textLabel13,
      EditText inputField19, EditText inputField20, SwitchCompat toggleSwitch4,
      SwitchCompat toggleSwitch5, SwitchCompat toggleSwitch6, TextView textLabel14,
      TextView textLabel15, EditText inputField21, TextView textLabel16) {
    // Must run first: Java requires the super call before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.textLabel1 = textLabel1;
    this.textLabel2 = textLabel2;
    this.textLabel3 = textLabel3;
    this.inputField1 = inputField1;
    this.primaryButton1 = primaryButton1;
    this.primaryButton2 = primaryButton2;
    this.primaryButton3 = primaryButton3;
    this.primaryButton4 = primaryButton4;
    this.inputField2 = inputField2;
    this.inputField3 = inputField3;
    this.textLabel4 = textLabel4;
    this.textLabel5 = textLabel5;
    this.inputField4 = inputField4;
    this.textLabel6 = textLabel6;
    this.inputField5 = inputField5;
    this.textLabel7 = textLabel7;
    this.toggleSwitch1 = toggleSwitch1;
    this.inputField6 = inputField6;
    this.textLabel8 = textLabel8;
    this.inputField7 = inputField7;
    this.inputField8 = inputField8;
    this.inputField9 = inputField9;
    this.iconImage = iconImage;
    this.inputField10 = inputField10;
    this.inputField11 = inputField11;
    this.inputField12 = inputField12;
    this.inputField13 = inputField13;
    this.inputField14 = inputField14;
    this.inputField15 = inputField15;
    this.inputField16 = inputField16;
    this.textLabel9 = textLabel9;
    this.textLabel10 = textLabel10;
    this.textLabel11 = textLabel11;
    this.textLabel12 = textLabel12;
    this.inputField17 = inputField17;
    this.inputField18 = inputField18;
    this.toggleSwitch2 = toggleSwitch2;
    this.toggleSwitch3 = toggleSwitch3;
    this.textLabel13 = textLabel13;
    this.inputField19 = inputField19;
    this.inputField20 = inputField20;
    this.toggleSwitch4 = toggleSwitch4;
    this.toggleSwitch5 = toggleSwitch5;
    this.toggleSwitch6 = toggleSwitch6;
    this.textLabel14 = textLabel14;
    this.textLabel15 = textLabel15;
    this.inputField21 = inputField21;
    this.textLabel16 = textLabel16;
  }
}
