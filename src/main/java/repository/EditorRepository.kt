package repository

/** The editor's data source; Koin builds a new one for each EditorViewModel. */
class EditorRepository
