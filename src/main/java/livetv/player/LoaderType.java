package livetv.player;

/**
 * A library VitamioLoader can fetch: where it is served and the file it is saved as.
 */
public enum LoaderType {
	VITAMIO("http://cdn.example/vitamio/libarm.so", "libarm.so");

	public final String url;
	public final String fileName;

	LoaderType(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}
}
