package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import repository.EditorRepository

/** The editor's view model over its repository. */
class EditorViewModel(application: Application, val repository: EditorRepository) :
    AndroidViewModel(application)
