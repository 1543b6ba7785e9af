package datasource

/** The network data source as the splash screen holds it (RepositoryImp, through ApiService). */
interface NetworkSource
