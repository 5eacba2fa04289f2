package mongodb;

import org.bson.Document;

import com.mongodb.client.MongoCollection;

/**
 * Callback that MongoDBUtil runs against a MongoDB collection.
 */
@FunctionalInterface
public interface CollectionCallback<T> {
    T doInCollection(MongoCollection<Document> collection);
}
