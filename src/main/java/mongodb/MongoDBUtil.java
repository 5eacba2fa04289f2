package mongodb;

import java.util.List;

import org.bson.Document;

import com.mongodb.MongoClientSettings;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.result.DeleteResult;

/**
 * MongoDB helper: connects on first use and runs callbacks against the collections of one
 * database.
 */
public class MongoDBUtil {
    /**
     * Where to connect; the client is made on first use and kept until close().
     */
    private String host;
    private int port;
    private String databaseName;
    private String username;
    private String password;
    private MongoClient mongoClient;

    /**
     * Uses localhost:27017, database "test", without user.
     */
    public MongoDBUtil() {
        this("localhost", 27017, "test");
    }

    /**
     * Uses no user and password.
     */
    public MongoDBUtil(String host, int port, String databaseName) {
        this(host, port, databaseName, null, null);
    }

    /**
     * Logs in with user and password (checked against databaseName) when username is not empty.
     */
    public MongoDBUtil(String host, int port, String databaseName, String username, String password) {
        this.host = host;
        this.port = port;
        this.databaseName = databaseName;
        this.username = username;
        this.password = password;
    }

    /**
     * Deletes every document of the collection.
     */
    public DeleteResult deleteAll(String collectionName) {
        return execute(collectionName, collection -> collection.deleteMany(new Document()));
    }

    public void dropCollection(String collectionName) {
        execute(collectionName, collection -> {
            collection.drop();
            return null;
        });
    }

    /**
     * Runs callback on the collection, taken from the database.
     */
    public <T> T executeInDatabase(String collectionName, CollectionCallback<T> callback) {
        MongoDatabase database = getConnectedClient().getDatabase(databaseName);
        return callback.doInCollection(database.getCollection(collectionName));
    }

    /**
     * Closes the client; the next call connects again.
     */
    public void close() {
        if (mongoClient != null) {
            mongoClient.close();
            mongoClient = null;
        }
    }

    /**
     * Runs callback on the collection and returns its result.
     */
    public <T> T execute(String collectionName, CollectionCallback<T> callback) {
        MongoCollection<Document> collection = getCollection(collectionName);
        return callback.doInCollection(collection);
    }

    public MongoCollection<Document> getCollection(String collectionName) {
        return getConnectedClient().getDatabase(databaseName).getCollection(collectionName);
    }

    private MongoClient getConnectedClient() {
        if (mongoClient == null) {
            MongoClientSettings.Builder settings = MongoClientSettings.builder()
                    .applyToClusterSettings(b -> b.hosts(List.of(new ServerAddress(host, port))));
            if (username != null && !username.isEmpty()) {
                settings.credential(MongoCredential.createCredential(username, databaseName, password.toCharArray()));
            }
            mongoClient = MongoClients.create(settings.build());
        }
        return mongoClient;
    }

}
