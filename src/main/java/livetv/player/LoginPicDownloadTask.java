package livetv.player;

// Downloads the splash (login) picture on its own thread.
class LoginPicDownloadTask implements Runnable {
	final DownloadPicturesService service;

	LoginPicDownloadTask(DownloadPicturesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.downloadLoginPic();
	}
}
