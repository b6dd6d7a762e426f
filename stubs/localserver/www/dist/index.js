// Weex bundle served by the local backend stand-in (stubs/localserver).
define('@weex-component/index', function (require, exports, module) { module.exports = { data: function () { return {}; } }; });
bootstrap('@weex-component/index');
