/*
 * Preference that persists a blossom name as a string and lets the user pick it in a
 * BlossomPickerDialog. The default and the dialog title come from the android:defaultValue and
 * android:dialogTitle XML attributes. Each bind reloads the stored name and registers the click
 * handler. A click opens one lazily built dialog set to the current name, and the dialog's
 * BlossomPreferenceListener gets this preference. On this preference, setValue persists the name,
 * while setValueQuietly only changes the field.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class ChooseBlossomPreference extends Preference implements Preference.OnPreferenceClickListener 
{ 
   private String defaultBlossom = "Blossom 1";

   BlossomCountProvider countProvider;
   BlossomPickerDialog dialog = null;
 
   Context context;
   
   String value;
   String dialogTitle;
   
   private static final String androidns="http://schemas.android.com/apk/res/android";
   
   public ChooseBlossomPreference(Context context, AttributeSet attrs) 
   { 
      super(context,attrs); 
      
      this.context = context;
      
      // androidns is the standard Android namespace, so this reads android:defaultValue; when it
      // is missing, "Blossom 1" stays both the default and the starting value.
      String sp=attrs.getAttributeValue(androidns,"defaultValue");
      if (sp!=null){
         defaultBlossom =sp;
         value = sp;
      } else {
        value = defaultBlossom;
      }
      
      sp=attrs.getAttributeValue(androidns,"dialogTitle");
      if (sp==null){
        // Without android:dialogTitle, the preference's own title is reused as the dialog title.
        dialogTitle = getTitle().toString();
      } else {
        dialogTitle = sp;
      }
   } 
    
   public final int getSelectedId() 
   {
      // Maps the stored name to a list position through BlossomAdapter; setSelectedId does the
      // reverse and stores the result through setValue.
      return BlossomAdapter.indexOfBlossom(value);
   }
   
   public final void setSelectedId( int index ) 
   {
      setValue( BlossomAdapter.blossomName( index ) );
   }
   
   public final void setValue( String val ) 
   {
     // The field always changes, but persistString runs only when shouldPersist allows it.
     value = val;
     if (shouldPersist()) 
     { 
       persistString(value); 
     }
   }
   
   // Declared here so that the choice listeners of this package can call them.
   @Override protected void notifyChanged() { super.notifyChanged(); }
   @Override protected boolean callChangeListener( Object newValue ) { return super.callChangeListener( newValue ); }
   
   public final void setValueQuietly( String val ) 
   {
     value = val;
   }
   
   @Override protected void onBindView(View view) 
   { 
      super.onBindView(view); 

      setOnPreferenceClickListener(this);

     // Overwrites the field with the persisted string on every bind, so a value set only through
     // setValueQuietly is replaced when the view is bound again.
     value =  getPersistedString(defaultBlossom); 
   } 
    
   public boolean onPreferenceClick(Preference preference) 
   { 
     if ( ( dialog == null ) || !dialog.isShowing() ) // Don't open the dialog twice!
     {
       // The dialog is built once and reused; later clicks only move its list to the current value
       // before showing it again.
       if ( dialog == null )
       {
         dialog = new BlossomPickerDialog(context, new BlossomPreferenceListener(this), value);
       }
       else
       {
         dialog.setSelectedBlossom( value );
       }
       dialog.setTitle( dialogTitle );
       dialog.show();
     }
      // Returning false lets Preference continue its own click processing after the dialog opens.
      return false; 
   } 
    
   @Override protected void onSetInitialValue(boolean restore, Object defaultValue) 
   { 
      super.onSetInitialValue(restore, defaultValue); 
      // When restore is true, the persisted name is read, falling back to defaultBlossom.
      // Otherwise a String defaultValue is used, or defaultBlossom for anything else such as null,
      // and the value is stored at once through setValue.
      if (restore){
         value = getPersistedString(defaultBlossom); 
      } else {
        if ( defaultValue instanceof String ) {
          value = (String)defaultValue; 
        } else {
          value = defaultBlossom;
        }
        setValue( value );
      }
   } 
}
