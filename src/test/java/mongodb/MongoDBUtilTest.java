/*
 * Runs MongoDBUtil against an in-memory MongoDB server: it inserts two documents, reads them back,
 * deletes them, checks the count and drops the collection.
 */
package mongodb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.junit.jupiter.api.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

class MongoDBUtilTest {

    @Test
    void insertReadBackDeleteAllAndDrop() {
        MongoServer server = new MongoServer(new MemoryBackend());
        // Port 0 picks a free port, which getLocalAddress then reports to the client.
        server.bind("127.0.0.1", 0);
        MongoDBUtil db = new MongoDBUtil("127.0.0.1", server.getLocalAddress().getPort(), "db");
        try {
            db.getCollection("logs").insertMany(List.of(new Document("n", 1), new Document("n", 2)));
            List<Object> read = db.execute("logs",
                    c -> c.find().map(d -> d.get("n")).into(new ArrayList<>()));
            assertEquals(List.of(1, 2), read);
            assertEquals(2, db.deleteAll("logs").getDeletedCount());
            long left = db.executeInDatabase("logs", c -> c.countDocuments());
            assertEquals(0, left);
            db.dropCollection("logs");
            // After the drop, listing indexes under that name gives an empty list.
            assertEquals(List.of(), db.execute("logs", c -> c.listIndexes().into(new ArrayList<>())));
        } finally {
            // The client closes before the server shuts down, even when an assertion fails.
            db.close();
            server.shutdownNow();
        }
    }
}
