/*
 * Abstract base for a language list row. It holds the container, the flag image and three
 * MaterialTextViews, plus two public variables, a LanguageModel and a Selection, that other code
 * sets.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.jalbenex.objectremover.app.helpers.models.LanguageModel;

import databinding.ViewBinding;
import languages.Selection;

public abstract class LanguageItemBinding extends ViewBinding {
   public final ConstraintLayout container;
   public final ImageFilterView flagView;
   public final MaterialTextView codeText;
   public final MaterialTextView nameText;
   public final MaterialTextView statusText;
   /**
    * Neither model field is set by the constructor, which only stores the five views, so both
    * start null.
    */
   public LanguageModel mLanguage;
   public Selection mSelection;

   public LanguageItemBinding(View view, ImageFilterView flagView, ConstraintLayout container, MaterialTextView nameText, MaterialTextView codeText, MaterialTextView statusText) {
      super(view, 0, null);
      this.flagView = flagView;
      this.container = container;
      this.nameText = nameText;
      this.codeText = codeText;
      this.statusText = statusText;
   }
}
