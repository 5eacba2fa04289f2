package lastClickTime2.splitTerminalWidget.editedValue;

import unnamed.DeleteResult;
import unnamed.MongoClient;
import unnamed.MongoCollection;

/**
 * MongoDB helper; every member throws because the MongoDB, BSON and logging
 * types could not be resolved when the class was compiled.
 */
public class LogSink {
    /**
     * None of these fields is ever assigned. Every constructor throws before any code could set
     * them, so no LogSink instance holds values here.
     */
    private String host;
    private int port;
    private String databaseName;
    private String username;
    private String password;
    private MongoClient mongoClient;

    /**
     * This constructor always throws java.lang.Error, so `new LogSink()` never returns an object.
     * Error is not a subclass of Exception, so a surrounding catch (Exception e) lets it through;
     * only catch (Error) or catch (Throwable) stops it.
     */
    public LogSink() {
        throw new Error("Unresolved compilation problems: \n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import org.apache.logging cannot be resolved\n"
                + "\tThe import org.bson cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tDeleteResult cannot be resolved to a type\n"
                + "\tThe method execute(String, CollectionCallback<DeleteResult>) from the type MongoDBUtil refers to the missing type DeleteResult\n"
                + "\tLambda expressions are allowed only at source level 1.8 or above\n"
                + "\tThis lambda expression refers to the missing type DeleteResult\n"
                + "\tDocument cannot be resolved to a type\n"
                + "\tLambda expressions are allowed only at source level 1.8 or above\n"
                + "\tThis lambda expression refers to the missing type MongoCollection\n"
                + "\tMongoDatabase cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoDatabase cannot be resolved to a type\n"
                + "\tMongoCollection cannot be resolved to a type\n"
                + "\tDocument cannot be resolved to a type\n"
                + "\tMongoCollection cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tStrings cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoCredential cannot be resolved to a type\n"
                + "\tMongoCredential cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tServerAddress cannot be resolved to a type\n");
    }

    /**
     * This constructor behaves like the no-argument one. Host, port and databaseName are never
     * read or checked, so null, empty, zero or negative values change nothing, and the call always
     * ends in Error.
     */
    public LogSink(String host, int port, String databaseName) {
        throw new Error("Unresolved compilation problems: \n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import org.apache.logging cannot be resolved\n"
                + "\tThe import org.bson cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tDeleteResult cannot be resolved to a type\n"
                + "\tThe method execute(String, CollectionCallback<DeleteResult>) from the type MongoDBUtil refers to the missing type DeleteResult\n"
                + "\tLambda expressions are allowed only at source level 1.8 or above\n"
                + "\tThis lambda expression refers to the missing type DeleteResult\n"
                + "\tDocument cannot be resolved to a type\n"
                + "\tLambda expressions are allowed only at source level 1.8 or above\n"
                + "\tThis lambda expression refers to the missing type MongoCollection\n"
                + "\tMongoDatabase cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoDatabase cannot be resolved to a type\n"
                + "\tMongoCollection cannot be resolved to a type\n"
                + "\tDocument cannot be resolved to a type\n"
                + "\tMongoCollection cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tStrings cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoCredential cannot be resolved to a type\n"
                + "\tMongoCredential cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tServerAddress cannot be resolved to a type\n");
    }

    /**
     * The username and password passed here are never stored, because the constructor throws
     * before the fields could receive them. A subclass constructor must run one of these
     * constructors first, so subclassing cannot produce an instance either.
     */
    public LogSink(String host, int port, String databaseName, String username, String password) {
        throw new Error("Unresolved compilation problems: \n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import com.mongodb cannot be resolved\n"
                + "\tThe import org.apache.logging cannot be resolved\n"
                + "\tThe import org.bson cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tDeleteResult cannot be resolved to a type\n"
                + "\tThe method execute(String, CollectionCallback<DeleteResult>) from the type MongoDBUtil refers to the missing type DeleteResult\n"
                + "\tLambda expressions are allowed only at source level 1.8 or above\n"
                + "\tThis lambda expression refers to the missing type DeleteResult\n"
                + "\tDocument cannot be resolved to a type\n"
                + "\tLambda expressions are allowed only at source level 1.8 or above\n"
                + "\tThis lambda expression refers to the missing type MongoCollection\n"
                + "\tMongoDatabase cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoDatabase cannot be resolved to a type\n"
                + "\tMongoCollection cannot be resolved to a type\n"
                + "\tDocument cannot be resolved to a type\n"
                + "\tMongoCollection cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tStrings cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoCredential cannot be resolved to a type\n"
                + "\tMongoCredential cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tServerAddress cannot be resolved to a type\n");
    }

    /**
     * This method declares a DeleteResult return but never returns one. Every call, including one
     * with a null or empty collection name, ends in Error. It can only be reached through an
     * instance, and no constructor yields one.
     */
    public DeleteResult deleteAll(String collectionName) {
        throw new Error("Unresolved compilation problems: \n"
                + "\tDeleteResult cannot be resolved to a type\n"
                + "\tThe method execute(String, CollectionCallback<DeleteResult>) from the type MongoDBUtil refers to the missing type DeleteResult\n"
                + "\tLambda expressions are allowed only at source level 1.8 or above\n"
                + "\tThis lambda expression refers to the missing type DeleteResult\n"
                + "\tDocument cannot be resolved to a type\n");
    }

    /**
     * This method throws Error whatever collectionName is, so no collection is dropped and nothing
     * else changes.
     */
    public void dropCollection(String collectionName) {
        throw new Error("Unresolved compilation problems: \n"
                + "\tLambda expressions are allowed only at source level 1.8 or above\n"
                + "\tThis lambda expression refers to the missing type MongoCollection\n");
    }

    /**
     * The coder argument is never used and no T is ever produced. The call always ends in Error.
     */
    public <T> T executeInDatabase(String collectionName, FileCoder<T> coder) {
        throw new Error("Unresolved compilation problems: \n"
                + "\tMongoDatabase cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoClient cannot be resolved to a type\n");
    }

    /**
     * This method throws Error rather than returning quietly. Called from a finally block, it
     * replaces any exception already propagating from the try block, so the first failure would be
     * lost.
     */
    public void close() {
        throw new Error("Unresolved compilation problems: \n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n");
    }

    /**
     * Like executeInDatabase, this method never uses coder or returns a T. Every call ends in
     * Error.
     */
    public <T> T execute(String collectionName, FileCoder<T> coder) {
        throw new Error("Unresolved compilation problems: \n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoDatabase cannot be resolved to a type\n"
                + "\tMongoCollection cannot be resolved to a type\n"
                + "\tDocument cannot be resolved to a type\n");
    }

    /**
     * This method never returns a MongoCollection, so callers cannot get null or any other value
     * from it. Every call ends in Error.
     */
    public MongoCollection getCollection(String collectionName) {
        throw new Error("Unresolved compilation problems: \n"
                + "\tMongoCollection cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tThe method getConnectedClient() from the type MongoDBUtil refers to the missing type MongoClient\n"
                + "\tMongoClient cannot be resolved to a type\n");
    }

    /**
     * This private method is not called by any member of this class. Like the rest, it always
     * throws Error.
     */
    private MongoClient getConnectedClient() {
        throw new Error("Unresolved compilation problems: \n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tStrings cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tMongoCredential cannot be resolved to a type\n"
                + "\tMongoCredential cannot be resolved\n"
                + "\tMongoClient cannot be resolved to a type\n"
                + "\tServerAddress cannot be resolved to a type\n");
    }

}
