// Page side of the native bridge, injected by NativeWebView when a page has loaded.
// iTek.<service>.<method>(arg_0, arg_1, ..., [function(body){}]) calls __Native__.invoke(service, method,
// {"callbackId":id,"params":{"arg_0":..}}); the answer comes back through iTek.__html5_cb({callbackId, body}),
// body.code being 0 success, 1 event or failure, 2 error, 3 timeout. iTek.on(name, fn) listens to an event
// that the app fires with iTek.__html5_evt(name), e.g. 'H5Ready'.
var iTek = window.iTek || {};
(function () {
    var callbacks = {}, events = {}, fired = {}, seq = 0;
    iTek.__html5_reg = function (service, exports) {
        var s = iTek[service] = iTek[service] || {};
        exports.split(',').forEach(function (method) {
            if (!method) return;
            s[method] = function () {
                var args = Array.prototype.slice.call(arguments);
                var callback = typeof args[args.length - 1] === 'function' ? args.pop() : null;
                var params = {};
                args.forEach(function (arg, i) { params['arg_' + i] = arg; });
                var id = String(++seq);
                if (callback) callbacks[id] = callback;
                return __Native__.invoke(service, method, JSON.stringify({callbackId: id, params: params}));
            };
        });
    };
    iTek.__html5_cb = function (result) {
        var callback = callbacks[result.callbackId];
        if (!callback) return;
        if (result.body.code !== 1) delete callbacks[result.callbackId];
        callback(result.body);
    };
    iTek.on = function (name, fn) {
        var id = 'evt' + (++seq);
        (events[name] = events[name] || []).push(fn);
        __Native__.event(name, id);
        if (fired[name]) fn();
    };
    iTek.__html5_evt = function (name) {
        fired[name] = true;
        (events[name] || []).forEach(function (fn) { fn(); });
    };
    window.iTek = iTek;
})();
