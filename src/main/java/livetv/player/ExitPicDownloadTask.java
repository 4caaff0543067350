package livetv.player;

// Downloads the exit picture on its own thread.
class ExitPicDownloadTask implements Runnable {
	final DownloadPicturesService service;

	ExitPicDownloadTask(DownloadPicturesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.downloadExitPic();
	}
}
