/*
 * Reads one workflow file into two protocol-model object trees and keeps the second, the replica,
 * in step by replaying each later change of the first, the original. The replica is read while the
 * factory uses a local strategy. The original is read under a strategy that, once recording is on,
 * encodes each call as XUpdate, prints it, applies it to the replica and then runs it. After a few
 * edits, the replica's text is printed and compared with the original's.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import net.soltevo.gworkflowdl.protocol.IMethodCallStrategy;
import net.soltevo.gworkflowdl.protocol.LocalMethodCallStrategy;
import net.soltevo.gworkflowdl.protocol.calls.IMethodCall;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolCreator;
import net.soltevo.gworkflowdl.protocol.xupdate.XUMethodCallEncoder;
import net.soltevo.gworkflowdl.protocol.xupdate.XUModificationHandler;
import net.soltevo.gworkflowdl.structure.Edge;
import net.soltevo.gworkflowdl.structure.Factory;
import net.soltevo.gworkflowdl.structure.JdomString;
import net.soltevo.gworkflowdl.structure.OperationCandidate;
import net.soltevo.gworkflowdl.structure.OperationClass;
import net.soltevo.gworkflowdl.structure.Place;
import net.soltevo.gworkflowdl.structure.Transition;
import net.soltevo.gworkflowdl.structure.Workflow;

/**
 * Reads a workflow document twice under the protocol model: an original whose strategy prints
 * each change as XUpdate, applies it to the replica and then runs it, and the replica. Makes a
 * few changes and prints the replica and whether both documents are equal.
 */
public class Replicate
{
    /**
     * Shared with the anonymous strategy, which applies each encoded change to it.
     */
    static Workflow replica;
    /**
     * Stays false while the original is read, so only edits made afterwards go to the replica,
     * which has already read the same text.
     */
    static boolean recording = false;

    public static void main(String[] args) throws Exception
    {
        // The path comes from the first argument, and the bytes are decoded as UTF-8.
        String xml = new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8");

        Factory.setCreator(new ProtocolCreator(new LocalMethodCallStrategy()));
        replica = JdomString.string2workflow(xml);

        // From here on the factory uses this creator, so the original and the place, token, edge
        // and candidate made below come from it.
        Factory.setCreator(new ProtocolCreator(new IMethodCallStrategy() {
            public Object execute(IMethodCall call)
            {
                if (recording)
                {
                    try
                    {
                        // Encoding and applying come before call.execute(), so each call is
                        // written while the original still holds the state before the change; a
                        // removal by index, for one, looks up its key when written.
                        String xupdate = new XUMethodCallEncoder().encode(call);
                        System.out.println(xupdate);
                        new XUModificationHandler().handleModification(replica, xupdate);
                    }
                    catch (Exception x)
                    {
                        // Rethrown unchecked because execute declares no checked exceptions; the
                        // call then does not run on the original.
                        throw new RuntimeException(x);
                    }
                }
                return call.execute();
            }
        }));
        Workflow original = JdomString.string2workflow(xml);
        recording = true;

        // Adds place p_b with one token, sets p_sum's capacity, links p_b into t_add and adds a
        // selected candidate to t_add's operation class; the input must define p_sum and t_add.
        Place place = Factory.newPlace();
        place.setID("p_b");
        place.addToken(Factory.newToken());
        original.addPlace(place);
        original.getPlace("p_sum").setCapacity(1);
        Transition add = original.getTransition("t_add");
        Edge edge = Factory.newEdge();
        edge.setPlace(place);
        add.addInEdge(edge);
        OperationCandidate candidate = Factory.newOperationCandidate();
        candidate.setOperationName("add");
        candidate.setResourceName("host2");
        candidate.setSelected(true);
        ((OperationClass) add.getOperation().get()).addOperationCandidate(candidate);

        String copy = JdomString.workflow2string(replica);
        System.out.println(copy);
        // Prints equal only when both serialized texts match exactly.
        System.out.println(copy.equals(JdomString.workflow2string(original)) ? "equal" : "different");
    }
}
