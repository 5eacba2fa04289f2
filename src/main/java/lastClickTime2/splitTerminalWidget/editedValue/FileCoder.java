package lastClickTime2.splitTerminalWidget.editedValue;

import org.bson.Document;

import com.mongodb.client.MongoCollection;

/**
 * Callback that LogSink runs against a MongoDB collection.
 */
@FunctionalInterface
public interface FileCoder<T> {
    T doInCollection(MongoCollection<Document> collection);
}
