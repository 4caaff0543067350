package video.widget;

/** Progress of VitamioLoader, 0 to 1000; 1000 means the library is in place. */
public interface LoaderListener {
	void onProgressDone(int progress);
}
