/*
 * Preference that persists a leaf name as a string and lets the user choose it in a LeafDialog.
 * The constructor takes its default from android:defaultValue, falling back to "Leaf 1", and takes
 * its dialog title from android:dialogTitle or else the preference title. Binding reloads the
 * persisted name and makes this object its own click listener. A click shows one reused dialog set
 * to that name, and that dialog's LeafPreferenceListener is handed this preference.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class ChooseLeafPreference extends Preference implements Preference.OnPreferenceClickListener 
{ 
   private String defaultLeaf = "Leaf 1";

   LeafCountProvider countProvider;
   LeafDialog dialog = null;
 
   Context context;
   
   String value;
   String dialogTitle;
   
   private static final String androidns="http://schemas.android.com/apk/res/android";
   
   public ChooseLeafPreference(Context context, AttributeSet attrs) 
   { 
      super(context,attrs); 
      
      this.context = context;
      
      // These lookups read the android: attributes of the preference's XML element, through the
      // standard Android namespace.
      String sp=attrs.getAttributeValue(androidns,"defaultValue");
      if (sp!=null){
         defaultLeaf =sp;
         value = sp;
      } else {
        value = defaultLeaf;
      }
      
      sp=attrs.getAttributeValue(androidns,"dialogTitle");
      if (sp==null){
        dialogTitle = getTitle().toString();
      } else {
        dialogTitle = sp;
      }
         
   } 
    
   public final int getSelectedId() 
   {
      // Translates the name to its LeafAdapter index; setSelectedId maps an index back to a name
      // and stores it through setValue.
      return LeafAdapter.indexOfLeaf(value);
   }
   
   public final void setSelectedId( int index ) 
   {
      setValue( LeafAdapter.leafName( index ) );
   }
   
   public final void setValue( String val ) 
   {
     // persistString runs only when shouldPersist allows it; setValueQuietly below never persists.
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

     // On each bind, the persisted string replaces the field, with defaultLeaf used when nothing
     // is stored.
     value =  getPersistedString(defaultLeaf); 
   } 
    
   public boolean onPreferenceClick(Preference preference) 
   { 
     // A dialog that is already showing is left alone, so repeated clicks open no second window.
     if ( ( dialog == null ) || !dialog.isShowing() )
     {
       // Built on the first click with the current value; later clicks reuse it and only call
       // setSelectedLeaf.
       if ( dialog == null )
       {
         dialog = new LeafDialog(context, new LeafPreferenceListener(this), value);
       }
       else
       {
         dialog.setSelectedLeaf( value );
       }
       dialog.setTitle( dialogTitle );
       dialog.show();
      }
    
      // Returning false lets Preference carry on with its normal click handling.
      return false; 
   } 
    
   @Override protected void onSetInitialValue(boolean restore, Object defaultValue) 
   { 
      super.onSetInitialValue(restore, defaultValue); 
      // Without restore, a non-String defaultValue such as null falls back to defaultLeaf, and the
      // chosen value is written out at once through setValue.
      if (restore){
         value = getPersistedString(defaultLeaf); 
      } else {
        if ( defaultValue instanceof String ) {
          value = (String)defaultValue; 
        } else {
          value = defaultLeaf;
        }
        setValue( value );
      }
   } 
}
