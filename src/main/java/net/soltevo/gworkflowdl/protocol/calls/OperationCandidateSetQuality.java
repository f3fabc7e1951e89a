/*
 * Records a new quality value for a protocol operation candidate: execute applies it through
 * __setQuality and returns null.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationCandidate.setQuality.
 */
public class OperationCandidateSetQuality implements IMethodCall
{
    private ProtocolOperationCandidate _target;
    /**
     * Stored as a primitive float, so the value marshal writes is the one captured when the call
     * was built.
     */
    private float _quality;

    public OperationCandidateSetQuality(ProtocolOperationCandidate target, float quality)
    {
        _target = target;
        _quality = quality;
    }

    public Object execute()
    {
        _target.__setQuality(_quality);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOperationCandidateSetQuality(serializer, _target, _quality);
    }
}
