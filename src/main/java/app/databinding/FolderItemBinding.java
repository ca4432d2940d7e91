/*
 * Binds a Folder's name into one TextView. executeBindings copies and clears dirtyFlags under the
 * lock, then writes folder.name through TextViewAdapter when a relevant bit is set. The
 * constructor and invalidateAll both set the flags to 4 and request a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.jalbenex.objectremover.app.helpers.models.Folder;

import adapters.TextViewAdapter;
import databinding.ViewBinding;

public final class FolderItemBinding extends ViewBinding {
   public final TextView nameView;
   /**
    * Read only in executeBindings; assigning this field does not set any dirty bit by itself.
    */
   public Folder folder;
   public long dirtyFlags;

   public FolderItemBinding(View view) {
      this(view, (TextView) ViewBinding.mapBindings(view, 1, null)[0]);
   }

   private FolderItemBinding(View view, TextView nameView) {
      super(view, 0, null);
      this.nameView = nameView;
      dirtyFlags = -1L;
      this.nameView.setTag(null);
      setRootTag(view);
      synchronized (this) {
         dirtyFlags = 4L;
      }
      requestRebind();
   }

   @Override
   public final void executeBindings() {
      long flags;
      synchronized (this) {
         flags = dirtyFlags;
         dirtyFlags = 0L;
      }
      Folder folder = this.folder;
      // Mask 6 selects bits 2 and 4. With the value 4 set by the constructor or invalidateAll, 4 &
      // 6 = 4, so the name is written.
      long folderFlags = flags & 6L;
      // A null folder passes null to setText rather than skipping the update.
      String name = folderFlags != 0L && folder != null ? folder.name : null;
      if (folderFlags != 0L) {
         TextViewAdapter.setText(nameView, name);
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         dirtyFlags = 4L;
      }
      requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }
}
