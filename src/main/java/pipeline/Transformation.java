package pipeline;

import load.Options;

import resource.Resource;

/**
 * Contract for producing a resource from another resource under the current load options.
 */
public interface Transformation {
    Resource transform(Resource resource, Options options);
}
