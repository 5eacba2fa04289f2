package seldanex.updater;

/** Download progress listener: FileUtil.download reports the bytes saved so far. */
public interface DownloadListener {
	void onProgress(long downloaded);
}
